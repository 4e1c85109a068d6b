package es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Reply to ConsultaSaldoTarjeta1, read from the first property of the SOAP body.
 */
public final class respuestaInformacionTarjetaConsultaSaldo1 implements KvmSerializable {
    /**
     * Indexes 0 to 7 must stay in step with getPropertyInfo and getPropertyCount; any other index
     * returns null.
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
     * Must equal the number of indexes handled in getProperty and getPropertyInfo.
     */
    public int getPropertyCount() {
        return 8;
    }

    /**
     * An index outside 0 to 7 leaves info unchanged.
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

    /**
     * Incoming values are taken only through the SoapObject constructor; setProperty ignores them.
     */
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
    public respuestaInformacionTarjetaConsultaSaldo1(SoapObject j){
        // A null object leaves every field at its Java default: 0, false or null.
        if(j==null)
            return;

        if(j.hasProperty("PropertyChanged")){
            SoapObject j0 = (SoapObject) j.getProperty("PropertyChanged");
            // The element's content is not read; only the presence of the element creates the
            // handler.
            propertyChanged =  new PropertyChangedEventHandler(0);

        }
        if(j.hasProperty("iCallIdField")){
            Object obj = (Object) j.getProperty("iCallIdField");
            // A SoapPrimitive is parsed from its text, and a non-numeric value throws
            // NumberFormatException.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j1 =(SoapPrimitive) obj;
                iCallIdField = Long.parseLong(j1.toString());
            }
            else if (obj instanceof Number)
                iCallIdField = ((Number) obj).longValue();
        }
        if(j.hasProperty("iCallIdFieldSpecified1")){
            Object obj = (Object) j.getProperty("iCallIdFieldSpecified1");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j1 =(SoapPrimitive) obj;
                // Any text other than "true", ignoring case, parses as false.
                iCallIdFieldSpecified1 = Boolean.parseBoolean(j1.toString());
            }
            else if (obj instanceof Boolean)
                iCallIdFieldSpecified1 = (Boolean) obj;
        }
        if(j.hasProperty("iCallLogField")){
            Object obj = (Object) j.getProperty("iCallLogField");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j1 =(SoapPrimitive) obj;
                iCallLogField = j1.toString();
            }
            else if (obj instanceof String)
                iCallLogField = (String) obj;
        }
        if(j.hasProperty("iResultCodeField")){
            Object obj = (Object) j.getProperty("iResultCodeField");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j1 =(SoapPrimitive) obj;
                // Text outside the int range throws NumberFormatException.
                iResultCodeField = Integer.parseInt(j1.toString());
            }
            else if (obj instanceof Number)
                iResultCodeField = ((Number) obj).intValue();
        }
        if(j.hasProperty("iResultCodeFieldSpecified1")){
            Object obj = (Object) j.getProperty("iResultCodeFieldSpecified1");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j1 =(SoapPrimitive) obj;
                iResultCodeFieldSpecified1 = Boolean.parseBoolean(j1.toString());
            }
            else if (obj instanceof Boolean)
                iResultCodeFieldSpecified1 = (Boolean) obj;
        }
        // A property that is missing keeps the field's previous value, null for this field.
        if(j.hasProperty("sResulXMLField")){
            Object obj = (Object) j.getProperty("sResulXMLField");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j1 =(SoapPrimitive) obj;
                sResulXMLField = j1.toString();
            }
            else if (obj instanceof String)
                sResulXMLField = (String) obj;
        }
        if(j.hasProperty("sResulXMLSchemaVersionField")){
            Object obj = (Object) j.getProperty("sResulXMLSchemaVersionField");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j1 =(SoapPrimitive) obj;
                sResulXMLSchemaVersionField = j1.toString();
            }
            else if (obj instanceof String)
                sResulXMLSchemaVersionField = (String) obj;
        }
    }
}
