/*
 * Each entry of the getCountryNum array maps to one of these.
 */
package obnerel.core.beans;

/**
 * 国家区号
 */
public class PhoneCode {
    public String code;
    public String name;
}
