/*
 * Holds one ticket's name, recharge text and purchase, first-use and last-use dates.
 */
package es.melvono.busmadrid.apk.model;

public class CardInformationTicket {

    public String name;
    public String recharge;
    public String chargePurchaseDate;
    public String chargeFirstUseDate;
    public String chargeLastUseDate;

}
