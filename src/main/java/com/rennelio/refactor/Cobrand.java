/*
 * Reads the cobrand name from a classpath properties resource, loading it once into a static cache
 * and returning a default when the key or resource is missing.
 */
package com.rennelio.refactor;

import java.io.InputStream;
import java.util.Properties;

public class Cobrand {

  private static Properties PROPERTIES = null;

  public static String getCobrand(){
    Properties props = getProperties();
    return props.getProperty("cobrand", "ZONKERS");
  }

  private static Properties getProperties() {
    if (PROPERTIES == null) {
        InputStream in = null;
        try {
            // The cache is set before loading, so a missing resource or failed load leaves empty
            // Properties cached and is never retried.
            PROPERTIES = new Properties();
            Cobrand cobrand = new Cobrand();
            in = cobrand.getClass().getResourceAsStream("/com/rennelio/resource/cobrand.properties");
            if (in != null){
            	PROPERTIES.load(in);
            	in.close();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    return PROPERTIES;
}


}
