/*
 * Sorts Drive items by name in descending order, placing "z.json" ahead of "a.json".
 */
package com.drabedex.drive;

import java.util.Comparator;

public final class NameReverseComparator implements Comparator<DriveItem> {
   public NameReverseComparator() {
   }

   @Override
   public final int compare(DriveItem first, DriveItem second) {
      return second.getName().compareTo(first.getName());
   }
}
