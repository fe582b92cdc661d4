/*
 * A CharSequence that joins name and value pairs into one string. It builds the string on first
 * use and caches it. Every CharSequence method reads from that cached string.
 */
package app.units;

public final class LabelJoiner implements CharSequence
{
   public final String[] names;
   public final String[] values;
   /**
    * Once set, the cache is never cleared. Changing spaced or separator after the first read has
    * no effect on the result.
    */
   public       String   cached;
   public        boolean  spaced = true;
   public        String   separator;

   public LabelJoiner(String name, String val)
   {
      this.separator = " ";
      this.names = new String[]{name};
      this.values = new String[]{val};
   }

   public LabelJoiner(String name, String val, String name2, String val2)
   {
      this.separator = " ";
      this.names = new String[]{name, name2};
      this.values = new String[]{val, val2};
   }

   @Override
   public final char charAt(int index)
   {
      return this.toString().charAt(index);
   }

   @Override
   public final int length()
   {
      return this.toString().length();
   }

   @Override
   public final CharSequence subSequence(int start, int end)
   {
      return this.toString().subSequence(start, end);
   }

   @Override
   public final String toString()
   {
      if(this.cached == null)
      {
         StringBuilder sb = new StringBuilder();

         for(int i = 0; i < this.names.length; ++i)
         {
            if(i > 0)
            {
               sb.append(this.separator);
            }

            sb.append(this.names[i]);
            // A null value leaves just the name. For example, ("A", "1", "B", null) yields "A 1
            // B".
            if(this.values[i] != null)
            {
               if(this.spaced)
               {
                  sb.append((" "));
               }
               sb.append(this.values[i]);
            }
         }
         this.cached = sb.toString();
      }
      return this.cached;
   }
}
