/*
 * Shows one of five bundled map images in a zoomable WebView. planType 0 to 4 picks a webp file
 * under the assets maps folder; any other value loads nothing. The WebViewClient switches between
 * the web view and the empty state. onReceivedError sets hasError, and onPageFinished reads it to
 * decide which view stays visible, then hides the spinner.
 */
package es.melvono.busmadrid.apk.activity.lineplan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import es.melvono.busmadrid.apk.R;

public class LinePlanFragment extends Fragment {
    public View viewEmptyState;
    public ProgressBar progressBarLoading;
    public WebView webview;
    /**
     * Chooses the map file in onCreateView. It is restored from the arguments in onCreate.
     */
    public int planType;
    /**
     * Only ever set to true here, so after one load error the empty state stays for the life of
     * this fragment.
     */
    public boolean hasError = false;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LinePlanFragment() {
    }

    public static LinePlanFragment newInstance(int planType) {
        LinePlanFragment fragment = new LinePlanFragment();
        // Also kept in the arguments bundle, so a fragment rebuilt by the system shows the same map.
        fragment.planType = planType;
        Bundle args = new Bundle();
        args.putInt("planType", planType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without the key, getInt returns 0, which selects the first map.
            planType = getArguments().getInt("planType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_plan, container, false);
        webview = view.findViewById(R.id.webView);
        progressBarLoading = view.findViewById(R.id.progressBarLoading);
        viewEmptyState = view.findViewById(R.id.empty_state);

        // If any view is missing from the layout, no client is set and nothing is loaded.
        if (webview != null && progressBarLoading != null && viewEmptyState != null) {

            if (webview != null && viewEmptyState != null) {
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // onPageFinished also runs after a failed load, so it must check the flag,
                        // or it would show the web view again over the empty state.
                        if (hasError) {
                            if (webview != null) {
                                webview.setVisibility(View.INVISIBLE);
                                viewEmptyState.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (webview != null) {
                                webview.setVisibility(View.VISIBLE);
                            }
                        }
                        progressBarLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        hasError = true;
                        // Shown at once, without waiting for onPageFinished.
                        viewEmptyState.setVisibility(View.VISIBLE);
                        if (webview != null) {
                            webview.setVisibility(View.GONE);
                        }
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                });
                webview.getSettings().setJavaScriptEnabled(true);
                // Overview mode together with the wide viewport starts zoomed out to the page
                // width, and built-in zoom allows pinching in on the map.
                webview.getSettings().setLoadWithOverviewMode(true);
                webview.getSettings().setUseWideViewPort(true);
                webview.getSettings().setBuiltInZoomControls(true);

                if (webview != null) {
                    webview.setBackgroundColor(Color.WHITE);
                    webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                    String mapAsset = "";
                    // planType outside 0 to 4 leaves mapAsset empty, so no load happens below.
                    switch (planType) {
                        case 0:
                            mapAsset = "plano_cercanias.webp";
                            break;
                        case 1:
                            mapAsset = "plano_metro.webp";
                            break;
                        case 2:
                            mapAsset = "plano_metro_cartografico.webp";
                            break;
                        case 3:
                            mapAsset = "plano_turistico_emt.webp";
                            break;
                        case 4:
                            mapAsset = "plano_turistico_emt_nocturno.webp";
                            break;
                    }

                    String urlAsset = "";
                    if (!mapAsset.equals("")) {
                        // The path points into the app's assets, so type 1 loads plano_metro.webp
                        // from assets/maps.
                        urlAsset = "file:///android_asset/maps/" + mapAsset;
                    }

                    // With no URL, no page callbacks fire, so the spinner stays visible and the
                    // empty state is never shown.
                    if (urlAsset != null && !urlAsset.equals("")) {
                        webview.loadUrl(urlAsset);
                    }
                }
            }
        }
        return view;
    }
}
