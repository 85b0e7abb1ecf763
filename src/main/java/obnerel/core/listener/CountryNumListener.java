/*
 * Receives the country dial-code entries as one ArrayList of PhoneCode.
 */
package obnerel.core.listener;

import obnerel.core.beans.PhoneCode;

import java.util.ArrayList;

/**
 * 国家区号列表监听
 */
public interface CountryNumListener {
    void getNumData(ArrayList<PhoneCode> codes);
}
