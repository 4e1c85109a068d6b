/*
 * Content provider that stores recent search queries for suggestions, registered under its
 * authority string in query-only mode.
 */
package es.melvono.busmadrid.apk.model;

import android.content.SearchRecentSuggestionsProvider;

public class SearcherSuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "es.melvono.busmadrid.apk.model.SearcherSuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearcherSuggestionProvider() {
        // SearchRecentSuggestionsProvider requires this authority to match the provider's declared
        // authority.
        setupSuggestions(AUTHORITY, MODE);
    }
}
