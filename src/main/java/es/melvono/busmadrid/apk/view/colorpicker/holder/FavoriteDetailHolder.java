/*
 * Groups the views of one favorite stop's detail form in public fields filled by the caller: stop
 * number, alias title, editable alias and a SpectrumPalette color palette.
 */
package es.melvono.busmadrid.apk.view.colorpicker.holder;

import android.widget.EditText;
import android.widget.TextView;

import com.thebluealliance.spectrum.SpectrumPalette;

public class FavoriteDetailHolder {

    public TextView stopNumber;
    public TextView aliasTitle;
    public EditText aliasField;
    public SpectrumPalette palette;
}
