/*
 * Shows one incident's title, date or date range, line labels and description in a detail layout.
 * The incident is passed as a Serializable under the key "paramIncident". newInstance stores it in
 * the arguments, onCreate reads it back into the incident field, and onCreateView fills the text
 * views from that field. A view missing from the layout, or a null incident, leaves the matching
 * text as the layout set it.
 */
package es.melvono.busmadrid.apk.activity.incident.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.model.Incident;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link IncidentDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IncidentDetailFragment extends Fragment {
    /**
     * Set in onCreate from the arguments. It stays null when the fragment has no arguments, and
     * onCreateView then returns the inflated layout without filling any text.
     */
    public Incident incident;

    public IncidentDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param pIncident Incident to show in the fragment
     * @return A new instance of fragment IncidentDetailFragment.
     */
    public static IncidentDetailFragment newInstance(Incident pIncident) {
        IncidentDetailFragment fragment = new IncidentDetailFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate. Incident must implement Serializable for
        // this call and the cast back to compile.
        args.putSerializable("paramIncident", pIncident);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.incident = (Incident) getArguments().getSerializable("paramIncident");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incident_detail, container, false);
        TextView titleView, descriptionView, dateView, categoryView;
        // Prints day, month and four-digit year with leading zeros, so the fifth day of the third
        // month starts "05/03/".
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        if (view != null) {
            if (incident != null) {
                titleView = view.findViewById(R.id.incident_detail_title);
                dateView = view.findViewById(R.id.incident_detail_date);
                categoryView = view.findViewById(R.id.incident_detail_category);
                descriptionView = view.findViewById(R.id.incident_detail_description);
                if (titleView != null) {
                    if (incident.title != null) {
                        titleView.setText(incident.title);
                    }
                }

                if (dateView != null) {
                    Date mDate, mDateFrom, mDateTo;
                    mDate = incident.date;
                    // A null date is replaced with the current time, so a missing single date
                    // shows today's date rather than failing in format.
                    if (mDate == null) mDate = new Date();

                    mDateFrom = incident.dateFrom;
                    if (mDateFrom == null) mDateFrom = new Date();

                    mDateTo = incident.dateTo;
                    if (mDateTo == null) mDateTo = new Date();


                    // The from-to range is shown when the incident has both ends; otherwise its date.
                    if (incident.dateFrom != null && incident.dateTo != null) {
                        // Example: a start on day 5 and an end on day 7 of month 3 give
                        // "05/03/yyyy - 07/03/yyyy".
                        dateView.setText(df.format(mDateFrom) + " - " + df.format(mDateTo));
                    } else if (!mDate.equals("")) {
                        dateView.setText(df.format(mDate));
                    } else {
                        dateView.setText("");
                    }
                }


                if (categoryView != null) {
                    String category = incident.lineLabels;
                    // A null label is treated as empty, so the single equals check below covers
                    // both cases.
                    if (category == null) category = "";
                    if (!category.equals("")) {

                        // The localized category label, a space, then the raw labels, for example
                        // "<label> 27, 34".
                        categoryView.setText(getString(R.string.incidents_label_category) + " " + incident.lineLabels);
                    } else {
                        // Cleared explicitly so the view is blank rather than keeping whatever
                        // text it had.
                        categoryView.setText("");
                    }
                }

                if (descriptionView != null) {
                    // Null and empty descriptions both end up as a blank view.
                    if (incident.description != null && !incident.description.equals("")) {
                        descriptionView.setText(incident.description);
                    } else {
                        descriptionView.setText("");
                    }
                }
            }
        }
        return view;
    }
}
