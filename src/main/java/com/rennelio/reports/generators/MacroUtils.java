/*
 * Turns a radio macro value into the localized label of the enum constant its text names, using
 * the application's resource bundle.
 */
package com.rennelio.reports.generators;

import com.rennelio.RenneLio;
import com.rennelio.master.Localizable;
import com.rennelio.master.newmodel.MacroValue;

import java.util.ResourceBundle;
import java.util.logging.Logger;

public class MacroUtils {
    private static final Logger logger = Logger.getLogger(MacroUtils.class.getName());

    private MacroUtils() {

    }

    /**
     * The text must match a constant name exactly, since Enum.valueOf is case-sensitive. Null or
     * empty text and unknown names (which are logged) both return "". A value that is not a Radio
     * throws ClassCastException, which is not caught here.
     */
    public static <T extends Enum<T> & Localizable> String process(Class<T> aClass, MacroValue macroValue) {
        ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();

        T status = null;
        try {
            String name = ((MacroValue.Radio) macroValue).getText();
            if (null != name && name.length() > 0) {
                status = Enum.valueOf(aClass, name);
            } else {
                status = null;
            }
        } catch (IllegalArgumentException e) {
            logger.warning(e.toString());
            e.printStackTrace();
        }

        if (null != status) {
            return resourceBundle.getString(status.getKey());
        }
        return "";
    }
}
