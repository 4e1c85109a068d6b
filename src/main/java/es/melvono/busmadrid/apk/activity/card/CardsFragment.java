/*
 * Shows either a form for entering a card, a prefix spinner plus a number field, or the stored
 * card's details, picking between them by whether cardInformation has a non-empty idCard. The card
 * is read from the user database when the view is built. loadCardData builds an identifier from
 * that card or from the form and asks DataEngine for it. A valid answer is kept in the field,
 * saved to the database and drawn. Callbacks return to the UI thread through the activity and run
 * only while it is alive. Progress bars and the save button are toggled around each request, and
 * the host activity reads the public cardInformation field for its menu, so redraws and failures
 * invalidate the options menu.
 */
package es.melvono.busmadrid.apk.activity.card;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.database.DatabaseUserDataHelper;
import es.melvono.busmadrid.apk.engine.DataEngine;
import es.melvono.busmadrid.apk.helper.SnackBarUtils;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.CardInformation;
import es.melvono.busmadrid.apk.model.CardInformationTicket;
import es.melvono.busmadrid.apk.service.CallbackObject;

import java.util.List;

public class CardsFragment extends Fragment {

    /**
     * The host activity's decor root, handed in by newInstance and used as the anchor for every
     * snackbar; it is not put in the arguments, so a fragment recreated by the system has null
     * here.
     */
    public View rootView;
    /**
     * The current card; null or an empty idCard means no card, which shows the entry form. Public
     * because CardActivity reads it to build its menu.
     */
    public CardInformation cardInformation;

    public View card_container_new_card, card_container_info_card;

    public TextView holder_card_data_id, holder_card_data_description_zone, holder_card_data_purchaseDate, holder_card_data_firstUseDate, holder_card_data_lastUseDate;
    public Spinner holder_new_card_spinner;
    public EditText holder_new_card_code;
    public Button holder_new_card_button_saveDataButton;

    public ProgressBar holder_new_card_progressBarLoading;
    public ProgressBar holder_card_data_progressBar;

    /**
     * The arguments bundle is left empty; the only input is the view set on the field.
     */
    static public CardsFragment newInstance(View rootView) {
        CardsFragment f = new CardsFragment();
        f.rootView = rootView;
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card, container, false);

        card_container_new_card = v.findViewById(R.id.card_container_new_card);
        card_container_info_card = v.findViewById(R.id.card_container_info_card);

        // Read before the views are filled so that refreshLayout at the end shows the stored card
        // straight away.
        cardInformation = DatabaseUserDataHelper.getCardInformation(getContext());

        holder_card_data_id = v.findViewById(R.id.card_data_id);
        holder_card_data_description_zone = v.findViewById(R.id.card_description_zone);
        holder_card_data_purchaseDate = v.findViewById(R.id.card_data_purchaseDate);
        holder_card_data_firstUseDate = v.findViewById(R.id.card_data_firstUseDate);
        holder_card_data_lastUseDate = v.findViewById(R.id.card_data_lastUseDate);
        Button holder_card_button_changeCardButton = v.findViewById(R.id.card_change_card);

        holder_card_data_progressBar = v.findViewById(R.id.card_info_progressBar);

        WebView webView = v.findViewById(R.id.card_data_text_description);
        if (webView != null) {
            String text1 = getString(R.string.card_info_text_1);
            String text2 = getString(R.string.card_info_text_2);
            // Default page with no colours set, used as is when FORCE_DARK is not supported.
            String text = "<html><body style=\"text-align:justify\"><p><b>" + text1 + "</b></p><p>" + text2 + "</p></body></html>";
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                // Masking uiMode keeps only the night-mode bits, so the switch compares against
                // the three UI_MODE_NIGHT values.
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme
                        WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                        // Light theme sets explicit white background and black text rather than
                        // relying on WebView defaults.
                        text = "<html><body style=\"text-align:justify; background-color: white;color: black\"><p><b>" + text1 + "</b></p><p>" + text2 + "</p></body></html>";
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using dark theme
                        WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                        text = "<html><body style=\"text-align:justify; background-color: black;color: white\"><p><b>" + text1 + "</b></p><p>" + text2 + "</p></body></html>";
                        break;
                }
            }
            // Loads the HTML built above, in the version picked by the night-mode check.
            webView.loadData(text, "text/html", "utf-8");
        }
        if(holder_card_button_changeCardButton != null) {
            holder_card_button_changeCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the stored record, then clears the field so refreshLayout switches
                    // to the entry form and invalidates the menu, hiding refresh and calendar.
                    DatabaseUserDataHelper.deleteCardInformation(getContext(), cardInformation);
                    cardInformation = null;
                    refreshLayout();
                }
            });
        }

        holder_new_card_progressBarLoading = v.findViewById(R.id.new_card_progressBar);

        WebView newCardswebView = v.findViewById(R.id.card_text_description);
        if (newCardswebView != null) {
            String text1 = getString(R.string.card_text_1);
            String text2 = getString(R.string.card_text_2);
            // The light text is loaded unless FORCE_DARK is supported and night mode is on.
            String text = "<html><body style=\"text-align:justify; background-color: white;color: black\"><p><b>" + text1 + "</b></p><p>" + text2 + "</p></body></html>";
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    WebSettingsCompat.setForceDark(newCardswebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    WebSettingsCompat.setForceDark(newCardswebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    text = "<html><body style=\"text-align:justify; background-color: black;color: white\"><p><b>" + text1 + "</b></p><p>" + text2 + "</p></body></html>";
                    break;
            }
            }
            newCardswebView.loadData(text, "text/html", "utf-8");
        }

        holder_new_card_spinner = v.findViewById(R.id.card_spinner_prefix);

        holder_new_card_code = v.findViewById(R.id.card_spinner_id);
        if(holder_new_card_code != null) {
            holder_new_card_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The button is disabled at once so it cannot start a second request while
                    // this one runs; loadCardData enables it again when the input is rejected or a
                    // response is handled.
                    holder_new_card_button_saveDataButton.setEnabled(false);

                    Activity activity = getActivity();

                    // Any editor action, whatever its actionId, hides the keyboard and starts the
                    // lookup.
                    if (v != null && activity != null && (!activity.isDestroyed() || !activity.isFinishing())) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }

                    loadCardData();

                    // Returning true consumes the action so the default editor handling does not
                    // run as well.
                    return true;
                }
            });
        }

        // Assigned after the editor listener is set but before either listener can fire, so both
        // see a non-null field when the layout has the button.
        holder_new_card_button_saveDataButton = v.findViewById(R.id.card_save_data);
        if(holder_new_card_button_saveDataButton != null) {
            holder_new_card_button_saveDataButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder_new_card_button_saveDataButton.setEnabled(false);
                    loadCardData();
                }
            });
        }

        // Picks the form or the info panel from the card read from the database above.
        refreshLayout();

        // For a stored card, fresh data is fetched on every view creation; the stored values stay
        // on screen until it returns.
        if(cardInformation != null && cardInformation.idCard != null && !cardInformation.idCard.equals(""))  {
            loadCardData();
        }

        return v;
    }


    /**
     * Shows the info panel only for a card with a non-empty idCard, else the entry form. Details
     * come from the first ticket; each date goes through Utils.getFechaByStringyyyyMMdd, and a
     * null, empty or literal "null" value shows as "-". With no tickets the ticket fields keep
     * whatever text they had. The activity is told to rebuild its menu at the end.
     */
    public final void refreshLayout() {
        if(cardInformation != null && cardInformation.idCard != null && !cardInformation.idCard.equals("")) {
            card_container_new_card.setVisibility(View.GONE);
            card_container_info_card.setVisibility(View.VISIBLE);

            if (cardInformation != null) {
                if (holder_card_data_id != null) {
                    if (cardInformation.idCard != null && !cardInformation.idCard.equals("")) {
                        holder_card_data_id.setText(cardInformation.idCard);
                    } else {
                        holder_card_data_id.setText("-");
                    }
                }

                List<CardInformationTicket> ticketList = cardInformation.tickets;
                CardInformationTicket ticket = (ticketList != null && ticketList.size() > 0) ? ticketList.get(0) : null;
                if(ticket != null) {

                    if(holder_card_data_description_zone != null) {
                        // The text "null" counts as missing, so a ticket whose name is "null"
                        // shows "-".
                        if (ticket.name != null && !ticket.name.equals("") && !ticket.name.equals("null")) {
                            holder_card_data_description_zone.setText(ticket.name);
                        } else {
                            holder_card_data_description_zone.setText("-");
                        }
                    }

                    if(holder_card_data_purchaseDate != null) {
                        if (ticket.chargePurchaseDate != null && !ticket.chargePurchaseDate.equals("") && !ticket.chargePurchaseDate.equals("null")) {
                            holder_card_data_purchaseDate.setText(Utils.getFechaByStringyyyyMMdd(ticket.chargePurchaseDate));
                        } else {
                            holder_card_data_purchaseDate.setText("-");
                        }
                    }

                    if(holder_card_data_firstUseDate != null) {
                        if (ticket.chargeFirstUseDate != null && !ticket.chargeFirstUseDate.equals("") && !ticket.chargeFirstUseDate.equals("null")) {
                            holder_card_data_firstUseDate.setText(Utils.getFechaByStringyyyyMMdd(ticket.chargeFirstUseDate));
                        } else {
                            holder_card_data_firstUseDate.setText("-");
                        }
                    }

                    if(holder_card_data_lastUseDate != null) {
                        if (ticket.chargeLastUseDate != null && !ticket.chargeLastUseDate.equals("") && !ticket.chargeLastUseDate.equals("null")) {
                            holder_card_data_lastUseDate.setText(Utils.getFechaByStringyyyyMMdd(ticket.chargeLastUseDate));
                        } else {
                            holder_card_data_lastUseDate.setText("-");
                        }
                    }
                }
            }
        } else {
            card_container_new_card.setVisibility(View.VISIBLE);
            card_container_info_card.setVisibility(View.GONE);
        }

        Activity activity = getActivity();
        // Rebuilds the host menu so refresh and calendar visibility match the card just drawn.
        if (activity != null && (!activity.isDestroyed() || !activity.isFinishing())) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * A stored card's id wins over the form; only without one is the spinner's selected text
     * joined to the typed number, so a prefix "A" and number "123" give "A123". An empty
     * identifier shows the save error. Otherwise progress bars are shown and DataEngine is asked
     * for the card; the callback either keeps and persists the result or shows the data error.
     */
    public void loadCardData() {
        String cardIdentificator = "";
        if(cardInformation != null && cardInformation.idCard != null && !cardInformation.idCard.equals("")) {
            cardIdentificator = cardInformation.idCard;
        } else {
            String prefix = holder_new_card_spinner.getSelectedItem().toString();
            String number = holder_new_card_code.getText().toString();
            if(prefix != null && !prefix.equals("") && number != null && !number.equals("") && number.length() > 0) {
                // The prefix goes first, with no separator between prefix and number.
                cardIdentificator = prefix.concat(number);
            } else {
                // Empty input leaves the identifier empty, which the branch below reports.
                if(holder_new_card_progressBarLoading != null) holder_new_card_progressBarLoading.setVisibility(View.INVISIBLE);
                if(holder_card_data_progressBar != null) holder_card_data_progressBar.setVisibility(View.INVISIBLE);
                if(holder_new_card_button_saveDataButton != null) holder_new_card_button_saveDataButton.setEnabled(true);
            }
        }

        if(cardIdentificator != null && !cardIdentificator.equals("")) {
            if(holder_new_card_progressBarLoading != null) holder_new_card_progressBarLoading.setVisibility(View.VISIBLE);
            if(holder_card_data_progressBar != null) holder_card_data_progressBar.setVisibility(View.VISIBLE);

            // The refresh snackbar appears only when updating a stored card, not on a first lookup
            // from the form.
            if(cardInformation != null && cardInformation.idCard != null && !cardInformation.idCard.equals("")) {
                    SnackBarUtils.refreshData(rootView, getContext());
            }

            // Kept in a final local so the anonymous callbacks can reach the fragment's activity
            // and fields.
            final CardsFragment fragment = this;
            DataEngine.getInstance().getCardInformation(cardIdentificator, new CallbackObject() {
                @Override
                public void onFailure(final Object response) {
                    Activity activity = fragment.getActivity();
                    // The callback may arrive off the UI thread, so work is posted through the
                    // activity, and only while it is neither destroyed nor finishing.
                    if (activity != null && (!activity.isDestroyed() && !activity.isFinishing())) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SnackBarUtils.errorGetDataCard(rootView, getContext());
                                if(holder_new_card_progressBarLoading != null) holder_new_card_progressBarLoading.setVisibility(View.INVISIBLE);
                                if(holder_card_data_progressBar != null) holder_card_data_progressBar.setVisibility(View.INVISIBLE);
                                if(holder_new_card_button_saveDataButton != null) holder_new_card_button_saveDataButton.setEnabled(true);
                                Activity activity = fragment.getActivity();
                                if (activity != null && (!activity.isDestroyed() && !activity.isFinishing())) {
                                    activity.invalidateOptionsMenu();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(final Object response) {
                    Activity activity = fragment.getActivity();
                    if (activity != null && (!activity.isDestroyed() && !activity.isFinishing())) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any response that is not a CardInformation is handled as an
                                // error in the outer else.
                                if(response instanceof CardInformation) {
                                    CardInformation cardInformation = (CardInformation) response;

                                    // Assigned before the id check; an answer without an id is
                                    // cleared again in the else branch.
                                    fragment.cardInformation = cardInformation;
                                    if(cardInformation != null && cardInformation.idCard != null && !cardInformation.idCard.equals("")) {

                                        // Redrawing here also invalidates the menu, so this branch
                                        // needs no separate invalidate.
                                        refreshLayout();

                                        // Saved so that the next time the screen opens it shows
                                        // this card without a lookup.
                                        DatabaseUserDataHelper.updateOrInsertCardInformation(getContext(), fragment.cardInformation);

                                        if(holder_new_card_progressBarLoading != null) holder_new_card_progressBarLoading.setVisibility(View.INVISIBLE);
                                        if(holder_card_data_progressBar != null) holder_card_data_progressBar.setVisibility(View.INVISIBLE);
                                        if(holder_new_card_button_saveDataButton != null) holder_new_card_button_saveDataButton.setEnabled(true);
                                    } else {
                                        // Clears the field without redrawing the layout;
                                        // invalidating the menu below then hides the refresh and
                                        // calendar items.
                                        fragment.cardInformation = null;
                                        SnackBarUtils.errorGetDataCard(rootView, getContext());
                                        if(holder_new_card_progressBarLoading != null) holder_new_card_progressBarLoading.setVisibility(View.INVISIBLE);
                                        if(holder_card_data_progressBar != null) holder_card_data_progressBar.setVisibility(View.INVISIBLE);
                                        if(holder_new_card_button_saveDataButton != null) holder_new_card_button_saveDataButton.setEnabled(true);
                                        Activity activity = fragment.getActivity();
                                        if (activity != null && (!activity.isDestroyed() && !activity.isFinishing())) {
                                            activity.invalidateOptionsMenu();
                                        }
                                    }
                                } else {
                                    // Wrong response type: same error handling as onFailure,
                                    // leaving cardInformation as it was.
                                    SnackBarUtils.errorGetDataCard(rootView, getContext());
                                    if(holder_new_card_progressBarLoading != null) holder_new_card_progressBarLoading.setVisibility(View.INVISIBLE);
                                    if(holder_card_data_progressBar != null) holder_card_data_progressBar.setVisibility(View.INVISIBLE);
                                    if(holder_new_card_button_saveDataButton != null) holder_new_card_button_saveDataButton.setEnabled(true);
                                    Activity activity = fragment.getActivity();
                                    if (activity != null && (!activity.isDestroyed() && !activity.isFinishing())) {
                                        activity.invalidateOptionsMenu();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Reached only with an empty identifier, that is, no stored card and an empty prefix
            // or number.
            SnackBarUtils.errorSaveCard(rootView, getContext());
            if(holder_new_card_progressBarLoading != null) holder_new_card_progressBarLoading.setVisibility(View.INVISIBLE);
            if(holder_card_data_progressBar != null) holder_card_data_progressBar.setVisibility(View.INVISIBLE);
            if(holder_new_card_button_saveDataButton != null) holder_new_card_button_saveDataButton.setEnabled(true);
        }
    }
}
