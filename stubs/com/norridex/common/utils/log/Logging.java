// Stand-in for the maker's helper library: log4j loggers, logging to the console when nothing else is set up.
package com.norridex.common.utils.log;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class Logging {
   public static Logger getLogger(Class<?> owner) {
      if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
         BasicConfigurator.configure();
      }
      return Logger.getLogger(owner);
   }
}
