/*
 * One RSS feed entry with title, link, content, description, publication date, the start and end
 * of the period it affects, categories and its parent feed. The string setters parse dates with
 * fixed patterns and leave the field unchanged on bad input. getCategory and getDescription derive
 * display text. Items sort by the start of their affected period and travel through a Parcel as a
 * single Bundle that does not include the category list, so an item rebuilt from a Parcel starts
 * with no categories.
 */
package es.melvono.busmadrid.apk.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RssItem implements Comparable<RssItem>, Parcelable {

    public String              title;
    public String              link;
    public String              content;
    public Date                pubDate;
    public Date                rssAfectaDesde;
    public Date                rssAfectaHasta;
    /**
     * Starts as an empty list, so setCategory can add to it without a null check; getCategory
     * still tolerates null if the field is reassigned.
     */
    public List<String>        category = new ArrayList<String>();
    public String description;

    /**
     * Written with putParcelable, so RssFeed must implement Parcelable.
     */
    public RssFeed             feed;

    public RssItem() {
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        // Joins the categories with ", ", skipping nulls and any entry containing "Info.". For
        // example, ["L27", "Info. general", "L5"] gives "L27, L5"; an empty or null list gives "".
        String categoryList = "";
        if (category != null) {
            int resultCount = 0;
            for (int i = 0; i < category.size(); i++) {
                String item = category.get(i);
                if ((item != null) && (item.contains("Info.") == false)) {
                    // Counting kept items instead of using the index stops a skipped first entry
                    // from leaving a leading comma.
                    if (resultCount != 0) categoryList += ", ";
                    categoryList += item;
                    resultCount++;
                }
            }
        }
        return categoryList;
    }

    public String getLink() {
        return link;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public String getDescription() {
        if (description != null) {
            // Keeps only the text before the first "<p><img". For example, "Corte<p><img src=x>"
            // gives "Corte"; a null description gives "".
            int imageStart = description.indexOf("<p><img");
            // Without an embedded image the whole text is the description
            if (imageStart < 0) return description;
            return description.substring(0, imageStart);
        }
        else return "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        // Null and empty strings are ignored. Duplicates are kept, so the same value added twice
        // appears twice in getCategory.
        if ((category != null) && (!category.equals(""))) {
            this.category.add(category);
        }
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public void setPubDate(String pubDate) {
        try {
            // English is forced so day and month abbreviations parse whatever the device locale
            // is.
            DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            this.pubDate = formatter.parse(pubDate);
        } catch (ParseException e) {
            // On a bad string the stack trace is printed and pubDate keeps its previous value.
            e.printStackTrace();
        }
    }

    public void setRssAfectaDesde(String rssAfectaDesde) {
        try {
            // Day-first pattern read in the device's default time zone; a parse failure leaves
            // rssAfectaDesde as it was.
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            this.rssAfectaDesde = formatter.parse(rssAfectaDesde);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setRssAfectaDesde(Date rssAfectaDesde) {
        this.rssAfectaDesde = rssAfectaDesde;
    }

    public Date getRssAfectaDesde() {
        return rssAfectaDesde;
    }


    public void setRssAfectaHasta(String rssAfectaHasta) {
        try {
            // Same pattern and failure rule as setRssAfectaDesde, applied to the end of the
            // period.
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            this.rssAfectaHasta = formatter.parse(rssAfectaHasta);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Date getRssAfectaHasta() {
        return rssAfectaHasta;
    }

    public void setRssAfectaHasta(Date rssAfectaHasta) {
        this.rssAfectaHasta = rssAfectaHasta;
    }

    public RssFeed getFeed() {
        return feed;
    }

    public void setFeed(RssFeed feed) {
        this.feed = feed;
    }

    @Override
    public int compareTo(RssItem another) {
        // An item missing either start date compares equal to the other; Collections.sort is
        // stable, so such pairs keep their relative order.
        if (getRssAfectaDesde() != null && another.getRssAfectaDesde() != null)
            return getRssAfectaDesde().compareTo(another.getRssAfectaDesde());
        else
            return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // All fields go into one Bundle written as a whole; the keys must match those read in the
        // Parcel constructor.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("link", link);
        bundle.putSerializable("pubDate", pubDate);
        bundle.putString("description", description);
        bundle.putString("content", content);
        bundle.putParcelable("feed", feed);
        bundle.putSerializable("rssAfectaDesde", rssAfectaDesde);
        bundle.putSerializable("rssAfectaHasta", rssAfectaHasta);
        parcel.writeBundle(bundle);
    }

    public RssItem(Parcel in) {
        // The class's own loader is passed so the Bundle can rebuild the feed and the Date values.
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        this.title = bundle.getString("title");
        this.link = bundle.getString("link");
        this.pubDate = (Date) bundle.getSerializable("pubDate");
        this.description = bundle.getString("description");
        this.content = bundle.getString("content");
        this.feed = bundle.getParcelable("feed");
        this.rssAfectaDesde = (Date) bundle.getSerializable("rssAfectaDesde");
        this.rssAfectaHasta = (Date) bundle.getSerializable("rssAfectaHasta");
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a typed RssItem
     * array.
     */
    public static final Parcelable.Creator<RssItem> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new RssItem(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new RssItem[size];
        }
    };
}
