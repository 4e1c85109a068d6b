/*
 * Holds one transport card's id, alias, active flag and list of tickets.
 */
package es.melvono.busmadrid.apk.model;

import java.util.List;

public class CardInformation {

    public String idCard;
    public String alias;
    public boolean isActive;
    public List<CardInformationTicket> tickets;

    public CardInformation() {}

}
