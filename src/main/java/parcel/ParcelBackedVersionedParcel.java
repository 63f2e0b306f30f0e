package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

/**
 * Writes each field as a header of size then id, followed by the payload; children share the
 * parent's Parcel and method caches.
 */
public class ParcelBackedVersionedParcel extends VersionedParcel {
   public final String indent;
   public final Parcel parcel;
   public int currentMark;
   public int fieldId;
   public int fieldOffset;
   public final int endPosition;
   public final int startPosition;
   public final SparseIntArray offsets;

   public ParcelBackedVersionedParcel(Parcel parcel) {
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new androidx.collection.ArrayMap<String, Method>(), new androidx.collection.ArrayMap<String, Method>(), new androidx.collection.ArrayMap<String, Class>());
   }

   @Override
   public void a() {
      // A negative mark means no field is open yet, so there is no size slot to patch.
      if(this.currentMark >= 0) {
         int offset = this.offsets.get(this.currentMark);
         int pos = this.parcel.dataPosition();
         // Goes back to the zero written by p, stores the field's byte length counted from the
         // header start, then returns to the write position.
         this.parcel.setDataPosition(offset);
         this.parcel.writeInt(pos - offset);
         this.parcel.setDataPosition(pos);
      }

   }

   @Override
   public VersionedParcel b() {
      Parcel parcel = this.parcel;
      // A child parcel reads from the current position up to the next field header, or to the
      // parent's end if no field has been read yet.
      return new ParcelBackedVersionedParcel(parcel, parcel.dataPosition(), this.fieldOffset == this.startPosition?this.endPosition:this.fieldOffset, this.indent + "  ", this.a_4, this.b, this.c);
   }

   @Override
   public boolean f() {
      return this.parcel.readInt() != 0;
   }

   @Override
   public byte[] g() {
      int len = this.parcel.readInt();
      // A length of -1 is what r writes for a null array.
      if(len < 0) {
         return null;
      } else {
         byte[] bb = new byte[len];
         this.parcel.readByteArray(bb);
         return bb;
      }
   }

   @Override
   public CharSequence h() {
      return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
   }

   @Override
   public boolean i(int fieldId) {
      // Walks headers forward from fieldOffset; each header's size gives the offset of the next
      // header.
      while(this.fieldOffset < this.endPosition) {
         if(this.fieldId == fieldId) {
            return true;
         }

         // Stops early once the current id sorts after the wanted id, compared as decimal strings,
         // so ids must have been written in that same order.
         if(String.valueOf(this.fieldId).compareTo(String.valueOf(fieldId)) > 0) {
            return false;
         }

         this.parcel.setDataPosition(this.fieldOffset);
         int fieldSize = this.parcel.readInt();
         this.fieldId = this.parcel.readInt();
         this.fieldOffset = fieldSize + this.fieldOffset;
      }

      return this.fieldId == fieldId;
   }

   @Override
   public int j() {
      return this.parcel.readInt();
   }

   @Override
   public <T extends Parcelable> T l() {
      Parcel parcel = this.parcel;
      return parcel.readParcelable(ParcelBackedVersionedParcel.class.getClassLoader());
   }

   @Override
   public String n() {
      return this.parcel.readString();
   }

   @Override
   public void p(int val) {
      // Closes the previous field before opening a new one.
      this.a();
      this.currentMark = val;
      this.offsets.put(val, this.parcel.dataPosition());
      // Placeholder for the field size, patched by a when the next field starts.
      this.parcel.writeInt(0);
      this.parcel.writeInt(val);
   }

   @Override
   public void q(boolean val) {
      Parcel parcel = this.parcel;
      byte flag;
      if(val) {
         flag = 1;
      } else {
         flag = 0;
      }

      // Booleans take a full int: 1 or 0, read back by f as nonzero.
      parcel.writeInt(flag);
   }

   @Override
   public void r(byte[] val) {
      if(val != null) {
         this.parcel.writeInt(val.length);
         this.parcel.writeByteArray(val);
      } else {
         // -1 marks null so g can tell it apart from an empty array.
         this.parcel.writeInt(-1);
      }

   }

   @Override
   public void s(CharSequence val) {
      TextUtils.writeToParcel(val, this.parcel, 0);
   }

   @Override
   public void t(int val) {
      this.parcel.writeInt(val);
   }

   @Override
   public void u(Parcelable val) {
      this.parcel.writeParcelable(val, 0);
   }

   @Override
   public void v(String val) {
      this.parcel.writeString(val);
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
