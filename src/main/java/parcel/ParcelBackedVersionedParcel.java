/*
 * Reads and writes VersionedParcel data directly in an Android Parcel. Each field is framed by a
 * header of two ints: the field's total byte size, then its id. When writing, setOutputField
 * writes the header with a zero size, and closeField later writes the real size into it. Only the
 * most recently opened field is tracked, and opening the next field closes the current one. When
 * reading, readField walks the headers from startPosition toward endPosition by adding each size
 * to fieldOffset, and stops at the payload of the requested field. Nested objects get a sub-parcel
 * over the same Parcel and the same reflection caches.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public class ParcelBackedVersionedParcel extends VersionedParcel {
   /**
    * Prefix this parcel was built with; each sub-parcel adds two spaces to it.
    */
   public final String indent;
   public final Parcel parcel;
   /**
    * Id of the field being written, or -1 while no field is open; closeField writes a size only
    * when this is set.
    */
   public int currentMark;
   /**
    * Id from the last field header read, or -1 before any header has been read.
    */
   public int fieldId;
   /**
    * While reading, the position of the next field header; it starts at startPosition.
    */
   public int fieldOffset;
   public final int endPosition;
   public final int startPosition;
   /**
    * Maps a field id to the position of that field's size slot, so closeField can write the size
    * back.
    */
   public final SparseIntArray offsets;

   public ParcelBackedVersionedParcel(Parcel parcel) {
      // Covers the parcel from its current position up to its data size, with an empty prefix and
      // new caches.
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new androidx.collection.ArrayMap<String, Method>(), new androidx.collection.ArrayMap<String, Method>(), new androidx.collection.ArrayMap<String, Class>());
   }

   @Override
   protected void closeField() {
      if(this.currentMark >= 0) {
         // The size is the current position minus the header position, so it includes the 8-byte
         // header. For example, a header at 100 and a position of 120 write 20 at 100, then the
         // position returns to 120 so writing continues.
         int offset = this.offsets.get(this.currentMark);
         int pos = this.parcel.dataPosition();
         this.parcel.setDataPosition(offset);
         this.parcel.writeInt(pos - offset);
         this.parcel.setDataPosition(pos);
      }

   }

   @Override
   protected VersionedParcel createSubParcel() {
      Parcel parcel = this.parcel;
      // The sub-parcel starts at the current position and ends at the next field header read. If
      // no header has been read yet, it ends at this parcel's end. It shares the reflection
      // caches.
      return new ParcelBackedVersionedParcel(parcel, parcel.dataPosition(), this.fieldOffset == this.startPosition?this.endPosition:this.fieldOffset, this.indent + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
   }

   @Override
   protected boolean readBoolean() {
      // Any nonzero int reads as true; writeBoolean writes 1 or 0.
      return this.parcel.readInt() != 0;
   }

   @Override
   protected byte[] readByteArray() {
      int len = this.parcel.readInt();
      // A negative length stands for null; writeByteArray writes -1 for a null array.
      if(len < 0) {
         return null;
      } else {
         byte[] bb = new byte[len];
         this.parcel.readByteArray(bb);
         return bb;
      }
   }

   @Override
   protected CharSequence readCharSequence() {
      return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
   }

   @Override
   protected boolean readField(int fieldId) {
      // Each pass reads one header (size, then id), which leaves the parcel at that field's
      // payload and moves fieldOffset past the field. For example, a header at 0 with size 12 and
      // id 1 sets fieldOffset to 12, and a request for id 1 then returns true on the next pass.
      while(this.fieldOffset < this.endPosition) {
         if(this.fieldId == fieldId) {
            return true;
         }

         if(String.valueOf(this.fieldId).compareTo(String.valueOf(fieldId)) > 0) {
            return false;
         }

         this.parcel.setDataPosition(this.fieldOffset);
         int fieldSize = this.parcel.readInt();
         this.fieldId = this.parcel.readInt();
         this.fieldOffset = fieldSize + this.fieldOffset;
      }

      // At the end of the range, the result is true only if the last header read matches.
      return this.fieldId == fieldId;
   }

   @Override
   protected int readInt() {
      return this.parcel.readInt();
   }

   @Override
   protected <T extends Parcelable> T readParcelable() {
      Parcel parcel = this.parcel;
      // The Parcelable's class is resolved with this class's loader.
      return parcel.readParcelable(ParcelBackedVersionedParcel.class.getClassLoader());
   }

   @Override
   protected String readString() {
      return this.parcel.readString();
   }

   @Override
   protected void setOutputField(int val) {
      // Closing first writes the size of the previous field before currentMark moves to the new
      // one.
      this.closeField();
      this.currentMark = val;
      this.offsets.put(val, this.parcel.dataPosition());
      // Placeholder size, which closeField replaces later.
      this.parcel.writeInt(0);
      this.parcel.writeInt(val);
   }

   @Override
   protected void writeBoolean(boolean val) {
      Parcel parcel = this.parcel;
      byte flag;
      if(val) {
         flag = 1;
      } else {
         flag = 0;
      }

      parcel.writeInt(flag);
   }

   @Override
   protected void writeByteArray(byte[] val) {
      if(val != null) {
         this.parcel.writeInt(val.length);
         this.parcel.writeByteArray(val);
      } else {
         this.parcel.writeInt(-1);
      }

   }

   @Override
   protected void writeCharSequence(CharSequence val) {
      TextUtils.writeToParcel(val, this.parcel, 0);
   }

   @Override
   protected void writeInt(int val) {
      this.parcel.writeInt(val);
   }

   @Override
   protected void writeParcelable(Parcelable val) {
      this.parcel.writeParcelable(val, 0);
   }

   @Override
   protected void writeString(String val) {
      this.parcel.writeString(val);
   }

   @Override
   protected void writeByteArray(byte[] val, int offset, int len) {
      if(val != null) {
         // Only len is written as the length; a null array writes -1, which readByteArray turns
         // back into null.
         this.parcel.writeInt(len);
         this.parcel.writeByteArray(val, offset, len);
      } else {
         this.parcel.writeInt(-1);
      }
   }

   @Override
   protected void writeLong(long val) {
      this.parcel.writeLong(val);
   }

   @Override
   protected void writeFloat(float val) {
      this.parcel.writeFloat(val);
   }

   @Override
   protected void writeDouble(double val) {
      this.parcel.writeDouble(val);
   }

   @Override
   protected void writeStrongBinder(android.os.IBinder val) {
      this.parcel.writeStrongBinder(val);
   }

   @Override
   protected void writeStrongInterface(android.os.IInterface val) {
      this.parcel.writeStrongInterface(val);
   }

   @Override
   protected void writeBundle(android.os.Bundle val) {
      this.parcel.writeBundle(val);
   }

   @Override
   protected long readLong() {
      return this.parcel.readLong();
   }

   @Override
   protected float readFloat() {
      return this.parcel.readFloat();
   }

   @Override
   protected double readDouble() {
      return this.parcel.readDouble();
   }

   @Override
   protected android.os.IBinder readStrongBinder() {
      return this.parcel.readStrongBinder();
   }

   @Override
   protected android.os.Bundle readBundle() {
      // Uses the loader of the runtime class.
      return this.parcel.readBundle(getClass().getClassLoader());
   }

   public ParcelBackedVersionedParcel(Parcel parcel, int start, int end, String prefix, androidx.collection.ArrayMap<String, Method> readCache, androidx.collection.ArrayMap<String, Method> writeCache, androidx.collection.ArrayMap<String, Class> cacheEntry) {
      super(readCache, writeCache, cacheEntry);
      this.offsets = new SparseIntArray();
      this.currentMark = -1;
      this.fieldOffset = 0;
      this.fieldId = -1;
      this.parcel = parcel;
      this.startPosition = start;
      this.endPosition = end;
      this.fieldOffset = this.startPosition;
      this.indent = prefix;
   }
}
