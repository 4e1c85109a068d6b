/*
 * Maps a SOAP balance-query response onto plain fields and exposes them to ksoap2 through
 * KvmSerializable. The SoapObject constructor is the only code that fills the fields. It looks up
 * each named element and either parses a SoapPrimitive's text or accepts an already typed value;
 * when an element is absent, the field keeps its default. getProperty, getPropertyInfo and
 * getPropertyCount describe the same eight properties by index 0 to 7, so a new field must be
 * added to all three at the same index and the count raised. Writes through setProperty are
 * ignored.
 */
package es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class respuestaVentaPrepagoTituloConsultaSaldo1 implements KvmSerializable
{
    /**
     * Property index 0; non-null only when the response carried a PropertyChanged element.
     */
    public PropertyChangedEventHandler propertyChanged;
    public long iCallIdField;
    public boolean iCallIdFieldSpecified1;
    public String iCallLogField;
    public int iResultCodeField;
    public boolean iResultCodeFieldSpecified1;
    public String sResulXMLField;
    public String sResulXMLSchemaVersionField;
    
    /**
     * Leaves every field at its default: 0, false or null.
     */
    public respuestaVentaPrepagoTituloConsultaSaldo1() {
    }

    /**
     * Indexes must line up with getPropertyInfo. For example, index 4 returns the int result code
     * boxed as an Integer, and any index outside 0 to 7 returns null.
     */
    @Override
    public Object getProperty(final int propertyIndex) {
        switch (propertyIndex) {
            case 0: {
                return this.propertyChanged;
            }
            case 1: {
                return this.iCallIdField;
            }
            case 2: {
                return this.iCallIdFieldSpecified1;
            }
            case 3: {
                return this.iCallLogField;
            }
            case 4: {
                return this.iResultCodeField;
            }
            case 5: {
                return this.iResultCodeFieldSpecified1;
            }
            case 6: {
                return this.sResulXMLField;
            }
            case 7: {
                return this.sResulXMLSchemaVersionField;
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Must equal the number of cases handled in getProperty and getPropertyInfo, which is 8.
     */
    @Override
    public int getPropertyCount() {
        return 8;
    }
    
    /**
     * Has no default branch, so for an index outside 0 to 7 the passed info keeps whatever type
     * and name it already had.
     */
    @Override
    public void getPropertyInfo(final int propertyIndex, final Hashtable propertyInfo, final PropertyInfo info) {
        switch (propertyIndex) {
            case 0: {
                info.type = PropertyChangedEventHandler.class;
                info.name = "PropertyChanged";
                break;
            }
            case 1: {
                info.type = Long.class;
                info.name = "iCallIdField";
                break;
            }
            case 2: {
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "iCallIdFieldSpecified1";
                break;
            }
            case 3: {
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "iCallLogField";
                break;
            }
            case 4: {
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "iResultCodeField";
                break;
            }
            case 5: {
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "iResultCodeFieldSpecified1";
                break;
            }
            case 6: {
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "sResulXMLField";
                break;
            }
            case 7: {
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "sResulXMLSchemaVersionField";
                break;
            }
        }
    }
    
    /**
     * Ignores every write, so values can only arrive through the SoapObject constructor.
     */
    @Override
    public void setProperty(final int index, final Object value) {
    }

    public String getInnerText() {
        return null;
    }
    
    public void setInnerText(final String s) {
    }
    
    /**
     * A null argument returns at once and leaves all fields at their defaults, the same as the
     * no-argument constructor.
     */
    public respuestaVentaPrepagoTituloConsultaSaldo1(final SoapObject soapObject) {
        if (soapObject == null) {
            return;
        }
        // Only the presence of the element decides whether a handler is stored. The cast throws
        // ClassCastException if the element is not a SoapObject.
        if (soapObject.hasProperty("PropertyChanged")) {
            final SoapObject propertyChangedElement = (SoapObject)soapObject.getProperty("PropertyChanged");
            this.propertyChanged = new PropertyChangedEventHandler(0);
        }
        if (soapObject.hasProperty("iCallIdField")) {
            final Object property = soapObject.getProperty("iCallIdField");
            // The exact class check sends a subclass of SoapPrimitive to the Number branch, where
            // it is not matched and the field stays 0. Text such as "42" gives 42, while
            // non-numeric text throws NumberFormatException out of the constructor.
            if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                this.iCallIdField = Long.parseLong(((SoapPrimitive)property).toString());
            }
            else if (property instanceof Number) {
                this.iCallIdField = ((Number)property).longValue();
            }
        }
        if (soapObject.hasProperty("iCallIdFieldSpecified1")) {
            final Object property = soapObject.getProperty("iCallIdFieldSpecified1");
            if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                // Boolean.parseBoolean yields true only for "true" in any letter case; text such
                // as "1" or "yes" gives false.
                this.iCallIdFieldSpecified1 = Boolean.parseBoolean(((SoapPrimitive)property).toString());
            }
            else if (property instanceof Boolean) {
                this.iCallIdFieldSpecified1 = (boolean)property;
            }
        }
        if (soapObject.hasProperty("iCallLogField")) {
            final Object property = soapObject.getProperty("iCallLogField");
            // For string fields the primitive's text is stored as is, and an absent element leaves
            // the field null.
            if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                this.iCallLogField = ((SoapPrimitive)property).toString();
            }
            else if (property instanceof String) {
                this.iCallLogField = (String)property;
            }
        }
        if (soapObject.hasProperty("iResultCodeField")) {
            final Object property = soapObject.getProperty("iResultCodeField");
            if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                // Integer.parseInt rejects text beyond the int range, such as "3000000000", with
                // NumberFormatException. An already typed Number is instead narrowed by intValue,
                // so a Long of 4294967297 becomes 1.
                this.iResultCodeField = Integer.parseInt(((SoapPrimitive)property).toString());
            }
            else if (property instanceof Number) {
                this.iResultCodeField = ((Number)property).intValue();
            }
        }
        if (soapObject.hasProperty("iResultCodeFieldSpecified1")) {
            final Object property = soapObject.getProperty("iResultCodeFieldSpecified1");
            if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                this.iResultCodeFieldSpecified1 = Boolean.parseBoolean(((SoapPrimitive)property).toString());
            }
            else if (property instanceof Boolean) {
                this.iResultCodeFieldSpecified1 = (boolean)property;
            }
        }
        if (soapObject.hasProperty("sResulXMLField")) {
            final Object property = soapObject.getProperty("sResulXMLField");
            if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                this.sResulXMLField = ((SoapPrimitive)property).toString();
            }
            else if (property instanceof String) {
                this.sResulXMLField = (String)property;
            }
        }
        if (soapObject.hasProperty("sResulXMLSchemaVersionField")) {
            final Object property = soapObject.getProperty("sResulXMLSchemaVersionField");
            if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                this.sResulXMLSchemaVersionField = ((SoapPrimitive)property).toString();
            }
            else if (property instanceof String) {
                this.sResulXMLSchemaVersionField = (String)property;
            }
        }
    }
}
