/*
 * Holds the result of ConsultaSaldoTarjeta1, filled from a ksoap2 SoapObject. The SoapObject
 * constructor copies each known element when present, parsing SoapPrimitive text or taking an
 * already typed value, and leaves absent elements at Java defaults (0, false, null). The
 * KvmSerializable methods expose the eight fields by fixed indexes 0 to 7, with getProperty and
 * getPropertyInfo in the same order, which differs from the field declaration order. setProperty
 * ignores writes, so only the constructor fills the object.
 */
package es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public final class respuestaInformacionTarjetaConsultaSaldo1 implements KvmSerializable {
    /**
     * Indexes outside 0 to 7 return null; primitive fields come back boxed, so index 1 gives a
     * Long.
     */
    public Object getProperty(int propertyIndex) {
        if(propertyIndex==0)
            return propertyChanged;
        if(propertyIndex==1)
            return iCallIdField;
        if(propertyIndex==2)
            return iCallIdFieldSpecified1;
        if(propertyIndex==3)
            return iCallLogField;
        if(propertyIndex==4)
            return iResultCodeField;
        if(propertyIndex==5)
            return iResultCodeFieldSpecified1;
        if(propertyIndex==6)
            return sResulXMLField;
        if(propertyIndex==7)
            return sResulXMLSchemaVersionField;
        return null;
    }

    /**
     * Must stay one past the highest index handled in getProperty and getPropertyInfo.
     */
    public int getPropertyCount() {
        return 8;
    }

    /**
     * Fills type and name for one index; any other index leaves info untouched.
     */
    public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info) {
        if(propertyIndex==0){
            info.type = PropertyChangedEventHandler.class;
            info.name = "PropertyChanged";
        }
        if(propertyIndex==1){
            info.type = Long.class;
            info.name = "iCallIdField";
        }
        if(propertyIndex==2){
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "iCallIdFieldSpecified1";
        }
        if(propertyIndex==3){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "iCallLogField";
        }
        if(propertyIndex==4){
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "iResultCodeField";
        }
        if(propertyIndex==5){
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "iResultCodeFieldSpecified1";
        }
        if(propertyIndex==6){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "sResulXMLField";
        }
        if(propertyIndex==7){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "sResulXMLSchemaVersionField";
        }
    }

    public void setProperty(int index, Object value) {}

    public PropertyChangedEventHandler propertyChanged;
    public long iCallIdField;
    public boolean iCallIdFieldSpecified1;
    public int iResultCodeField;
    public boolean iResultCodeFieldSpecified1;
    public String iCallLogField;
    public String sResulXMLField;
    public String sResulXMLSchemaVersionField;

    public respuestaInformacionTarjetaConsultaSaldo1(){}
    /**
     * A null SoapObject leaves every field at its default.
     */
    public respuestaInformacionTarjetaConsultaSaldo1(SoapObject soapObject){
        if(soapObject==null)
            return;

        // Each element is looked up by name, so its position in the response does not matter.
        if(soapObject.hasProperty("PropertyChanged")){
            SoapObject propertyChangedElement = (SoapObject) soapObject.getProperty("PropertyChanged");
            // Presence alone sets this field; the element's contents are not read.
            propertyChanged =  new PropertyChangedEventHandler(0);

        }
        // Numeric elements accept SoapPrimitive text or an already typed Number; a Number value
        // such as Integer 7 gives 7.
        if(soapObject.hasProperty("iCallIdField")){
            Object property = soapObject.getProperty("iCallIdField");
            // The exact-class test sends a subclass of SoapPrimitive to the Number check instead.
            // Text "12345" gives 12345; text that is not a long throws NumberFormatException out
            // of the constructor.
            if (property!= null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                iCallIdField = Long.parseLong(primitive.toString());
            }
            else if (property instanceof Number)
                iCallIdField = ((Number) property).longValue();
        }
        if(soapObject.hasProperty("iCallIdFieldSpecified1")){
            Object property = soapObject.getProperty("iCallIdFieldSpecified1");
            if (property!= null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                // parseBoolean gives true only for "true" in any letter case; "1" or "yes" give
                // false.
                iCallIdFieldSpecified1 = Boolean.parseBoolean(primitive.toString());
            }
            else if (property instanceof Boolean)
                iCallIdFieldSpecified1 = (Boolean) property;
        }
        if(soapObject.hasProperty("iCallLogField")){
            Object property = soapObject.getProperty("iCallLogField");
            if (property!= null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                // The text is copied as it stands, with no trimming.
                iCallLogField = primitive.toString();
            }
            else if (property instanceof String)
                iCallLogField = (String) property;
        }
        // A Number value is narrowed with intValue, so a Long beyond int range wraps around.
        if(soapObject.hasProperty("iResultCodeField")){
            Object property = soapObject.getProperty("iResultCodeField");
            if (property!= null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                // Text outside int range, such as "3000000000", throws NumberFormatException.
                iResultCodeField = Integer.parseInt(primitive.toString());
            }
            else if (property instanceof Number)
                iResultCodeField = ((Number) property).intValue();
        }
        if(soapObject.hasProperty("iResultCodeFieldSpecified1")){
            Object property = soapObject.getProperty("iResultCodeFieldSpecified1");
            if (property!= null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                // Same parsing as iCallIdFieldSpecified1, so only "true" in any letter case sets
                // it.
                iResultCodeFieldSpecified1 = Boolean.parseBoolean(primitive.toString());
            }
            else if (property instanceof Boolean)
                iResultCodeFieldSpecified1 = (Boolean) property;
        }
        if(soapObject.hasProperty("sResulXMLField")){
            Object property = soapObject.getProperty("sResulXMLField");
            // Copied as text, like iCallLogField; a value of any other type, such as a nested
            // SoapObject, leaves the field null.
            if (property!= null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                sResulXMLField = primitive.toString();
            }
            else if (property instanceof String)
                sResulXMLField = (String) property;
        }
        if(soapObject.hasProperty("sResulXMLSchemaVersionField")){
            Object property = soapObject.getProperty("sResulXMLSchemaVersionField");
            if (property!= null && property.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) property;
                sResulXMLSchemaVersionField = primitive.toString();
            }
            else if (property instanceof String)
                sResulXMLSchemaVersionField = (String) property;
        }
    }
}
