/*
 * Shows the timetable of one line and route as a document loaded in a WebView. newInstance sets
 * the Line, route and stop list both on fields and in the arguments, and onCreate restores them
 * from the arguments. onCreateView builds the document address from the first stop's mode and line
 * code and loads it. A WebViewClient records any load error in hasError; when the page finishes,
 * it shows either the WebView or the empty-state view and hides the spinner.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment;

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
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LineStop;

import java.io.Serializable;
import java.util.List;

public class LineStopScheduleFragment extends Fragment {

    /**
     * Set by onReceivedError and never reset, so after any error each later finished page in this
     * fragment also stays behind the empty state.
     */
    public boolean hasError = false;
    public ProgressBar progressBarLoading;
    public WebView webview;
    public View viewEmptyState;
    public Line line;
    public int route;
    /**
     * Stops of the line; only the first one is read, to build the document address.
     */
    public List<LineStop> dataLineStop;

    /**
     * Creates a new instance showing the schedule of the given line and route.
     */
    public static LineStopScheduleFragment newInstance(Line line, int route, List<LineStop> dataLineStop) {
        LineStopScheduleFragment f = new LineStopScheduleFragment();

        f.line = line;
        f.route = route;
        f.dataLineStop = dataLineStop;
        // Also kept in the arguments, so a fragment rebuilt by the system gets them back
        Bundle args = new Bundle();
        args.putSerializable("paramLine", line);
        args.putInt("paramLineStopRoute", route);
        // The cast requires the passed list to be Serializable, otherwise it throws
        // ClassCastException.
        args.putSerializable("paramLineStopStops", (Serializable) dataLineStop);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            line = (Line) getArguments().getSerializable("paramLine");
            route = getArguments().getInt("paramLineStopRoute");
            // Unchecked cast back to the list type that newInstance stored.
            dataLineStop = (List<LineStop>) getArguments().getSerializable("paramLineStopStops");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_stop_schedule, container,
                false);

        webview = view.findViewById(R.id.webView);
        progressBarLoading = view.findViewById(R.id.progressBarLoading);
        viewEmptyState = view.findViewById(R.id.empty_state);

        if (webview != null && progressBarLoading != null && viewEmptyState != null) {

            if (webview != null && viewEmptyState != null) {
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {

                        // onPageFinished runs after errors too, so visibility comes from hasError
                        // rather than assuming success.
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
                    public void onReceivedError(WebView view, int errorCode,
                                                String description, String failingUrl) {
                        // Handle the error
                        hasError = true;
                        // Shows the empty state at once, before the page-finished callback
                        // arrives.
                        viewEmptyState.setVisibility(View.VISIBLE);
                        if (webview != null) {
                            webview.setVisibility(View.GONE);
                        }
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                });
                // JavaScript plus overview mode and a wide viewport let the embedded viewer run
                // and fit its page to the view width.
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setLoadWithOverviewMode(true);
                webview.getSettings().setUseWideViewPort(true);
                if (webview != null) {
                    webview.setBackgroundColor(Color.WHITE);
                    // Render the WebView with a software layer
                    webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                    // With no line or no stops there is no page to load, and the empty state shows.
                    if (line != null && dataLineStop != null && dataLineStop.size() > 0) {
                        String strUrl = "";
                        if (dataLineStop != null && dataLineStop.size() > 0) {
                            // The first stop supplies the mode and line code for the file name.
                            LineStop lineStop = dataLineStop.get(0);
                            if (lineStop != null) {
                                // Hack to make PDF works
                                strUrl = "https://docs.google.com/gview?embedded=true&url=https://www.crtm.es/datos_lineas/horarios/";
                                // Interurban lines use the trimmed code alone, other modes put the
                                // mode number first: with modo 8, code " 601 " and route 2 the
                                // name ends "8601H2.pdf", or "601H2.pdf" if 8 is
                                // LINE_MODE_BUS_INTERURBANOS.
                                strUrl += lineStop.modo == Constants.LINE_MODE_BUS_INTERURBANOS ? lineStop.codigogestionlinea.trim() : lineStop.modo + lineStop.codigogestionlinea.trim();
                                // The route number picks the file: "H", then the route, then
                                // ".pdf".
                                strUrl += "H" + route + ".pdf";
                            }
                        }

                        webview.loadUrl(strUrl);
                    } else {
                        // No page load will run, so the spinner is hidden here rather than in
                        // onPageFinished.
                        progressBarLoading.setVisibility(View.GONE);
                        viewEmptyState.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return view;
    }

}
