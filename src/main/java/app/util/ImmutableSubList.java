/*
 * A read-only view of a contiguous range of a parent IndexedImmutableList, given by an offset and
 * a length, without copying elements. Reads shift indices by the offset and delegate to the
 * parent, and sub-ranges are cut from the parent directly, so views never nest.
 */
package app.util;

import collect.IndexChecks;

public final class ImmutableSubList extends IndexedImmutableList {

   public final IndexedImmutableList parentList;
   public final transient int offset;
   public final transient int length;

   public ImmutableSubList(IndexedImmutableList parentList, int offset, int length) {
      super();
      this.parentList = parentList;
      this.offset = offset;
      this.length = length;
   }

   @Override
   public final int getEndOffset() {
      // Absolute positions add the parent's own start, so they stay correct when the parent is
      // itself offset.
      return this.parentList.getStartOffset() + this.offset + this.length;
   }

   @Override
   public final int getStartOffset() {
      return this.parentList.getStartOffset() + this.offset;
   }

   @Override
   public final Object get(int index) {
      IndexChecks.requireIndex(index, this.length);
      // Checked against this view's length before shifting: with offset 3 and length 2, index 1
      // reads parent index 4 and index 2 is rejected.
      index += this.offset;
      Object element = this.parentList.get(index);
      return element;
   }

   @Override
   public final Object[] internalArray() {
      // The parent's backing array is returned unchanged; callers find this view's slice through
      // getStartOffset and getEndOffset.
      Object[] parentArray = this.parentList.internalArray();
      return parentArray;
   }

   @Override
   public final IndexedImmutableList subList(int fromIndex, int toIndex) {
      IndexChecks.requireRange(fromIndex, toIndex, this.length);
      // With offset 3, subList(0, 2) asks the parent for 3..5, so the result is a view of the
      // parent rather than of this view.
      IndexedImmutableList subList = this.parentList.subList(fromIndex + this.offset, toIndex + this.offset);
      return subList;
   }

   @Override
   public final int size() {
      return this.length;
   }
}
