/*
 * Shows one incident feed entry as a list row with a title, date text and category. The caller
 * must assign mItem before calling the static onBindViewHolder, which reads everything from it. A
 * click on the row then reports that item to the fragment's interaction listener.
 */
package es.melvono.busmadrid.apk.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.incident.fragment.IncidentListFragment;
import es.melvono.busmadrid.apk.activity.incident.fragment.adapter.IncidentListRecyclerViewAdapter;
import es.melvono.busmadrid.apk.model.RssItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewHolderRssItem extends RecyclerView.ViewHolder {
    public final View mView;
    public RssItem mItem;
    public final TextView title;
    public final TextView date;
    public final TextView category;

    public ViewHolderRssItem(View view) {
        super(view);
        mView = view;
        title = view.findViewById(R.id.item_title);
        date = view.findViewById(R.id.item_date);
        category = view.findViewById(R.id.item_category);
        // The background is set once when the holder is created, not on each bind.
        view.setBackground(view.getContext().getDrawable(R.drawable.item_list_background));
    }

    public static void onBindViewHolder(final ViewHolderRssItem holder, final IncidentListFragment.OnListFragmentInteractionListener mListener,IncidentListRecyclerViewAdapter adapter,Context context) {
        // A new formatter is made on each call and uses the device's default locale; the pattern
        // gives day, month and four-digit year with leading zeros.
        final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        if (holder!=null) {
            // With no item assigned, the row keeps whatever text a previous bind left in it.
            if (holder.mItem!=null) {
                if (holder.title!=null)
                    holder.title.setText(holder.mItem.getTitle());
                Date pubDate = holder.mItem.getPubDate();
                Date afDesde = holder.mItem.getRssAfectaDesde();
                Date afHasta = holder.mItem.getRssAfectaHasta();
                if (holder.date!=null) {
                    // An affected period takes priority when both of its ends are known, and shows
                    // as two dd/MM/yyyy dates joined by " - ". With only one end known, the
                    // publication date is shown instead.
                    if (afDesde!=null && !afDesde.equals("") && afHasta!=null && !afHasta.equals("")) {
                        String formattedDateAfDesde = dateFormat.format(afDesde);
                        String formattedDateAfHasta = dateFormat.format(afHasta);
                        holder.date.setText(formattedDateAfDesde + " - " + formattedDateAfHasta);
                    } else {
                        // With no publication date either, the text is emptied so a recycled row
                        // shows no stale date.
                        if (pubDate!=null && !pubDate.equals(""))
                            holder.date.setText(dateFormat.format(pubDate));
                        else holder.date.setText("");
                    }
                }
                if (holder.category!=null) {
                    String sCategory = holder.mItem.getCategory();
                    if (sCategory!=null && !sCategory.equals("")) {
                        // The category is shown after the localized incidents_label_category text
                        // and a space.
                        holder.category.setText(context.getString(R.string.incidents_label_category) + " " + holder.mItem.getCategory());
                    } else {
                        holder.category.setText("");
                    }
                }
                View.OnClickListener viewClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // holder.mItem is read when the click happens, so the listener reports
                        // whatever item the holder holds at that moment.
                        if (null != mListener) {
                            mListener.onListFragmentInteraction(holder.mItem);
                        }
                    }
                };
                holder.mView.setOnClickListener(viewClickListener);
            }
        }
    }
}
