package au.com.melmeren.point.net.engine;

public interface Logger {
   void log(String message, boolean debug, boolean toCSV);

   /** Logs with both flags on, as {@link LoggerDefaults} fills them in. */
   default void log(String message) {
      log(message, true, true);
   }

   /**
    * Applies default arguments on the logger's behalf, filling in omitted flags before forwarding.
    */
   public abstract class LoggerDefaults {
      // Bits 2 and 4 of the mask mark debug and toCSV as omitted, defaulting them to true
      public static void log(Logger $this, String message, boolean debug, boolean toCSV, int mask, Object thiz) {
         if ((mask & 2) != 0) {
            debug = true;
         }

         if ((mask & 4) != 0) {
            toCSV = true;
         }

         // A non-null receiver marks a super call with defaults, which is rejected.
         if (thiz != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: log");
         } else {
            $this.log(message, debug, toCSV);
         }
      }
   }
}
