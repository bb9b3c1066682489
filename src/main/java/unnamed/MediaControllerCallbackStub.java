/*
 * Acts as the local Binder endpoint for media controller callbacks. It registers itself under the
 * IMediaControllerCallback descriptor, then decodes each incoming transaction's arguments in
 * written order and either returns true or hands off to Preconditions2 checks. Its weak callback
 * reference is created empty in the constructor, and several transactions consult it before
 * returning.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public final class MediaControllerCallbackStub extends Binder implements IMediaControllerCallback {
   public final WeakReference callbackRef;

   public MediaControllerCallbackStub() {
      // attachInterface lets queryLocalInterface hand this same object to callers in the same
      // process.
      this.attachInterface(this, "android.support.v4.media.session.IMediaControllerCallback");
      this.callbackRef = new WeakReference<>(null);
   }

   @Override
   public final IBinder asBinder() {
      return (IBinder)this;
   }

   @Override
   public final void onPlaybackStateChanged(final PlaybackStateCompat playbackStateCompat) {
      if (this.callbackRef.get() != null) {
         Preconditions2.throwClassCast();
      }
   }

   @Override
   public final boolean onTransact(int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
      // Codes 1 through IBinder.LAST_CALL_TRANSACTION must carry the interface token, and
      // enforceInterface checks it before any argument is read. System codes such as the interface
      // query skip this check.
      if (n >= 1 && n <= 16777215) {
         parcel.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
      }
      // IBinder.INTERFACE_TRANSACTION is answered with the descriptor string and nothing else.
      if (n == 1598968902) {
         parcel2.writeString("android.support.v4.media.session.IMediaControllerCallback");
         return true;
      }
      switch (n) {
         default: {
            return super.onTransact(n, parcel, parcel2, n2);
         }
         case 13: {
            if (this.callbackRef.get() != null) {
               Preconditions2.throwClassCast();
               return false;
            }
            break;
         }
         case 12: {
            parcel.readInt();
            if (this.callbackRef.get() != null) {
               Preconditions2.throwClassCast();
               return false;
            }
            break;
         }
         case 11: {
            parcel.readInt();
            if (this.callbackRef.get() != null) {
               Preconditions2.throwClassCast();
               return false;
            }
            break;
         }
         // Code 10 only consumes its int and always returns true, with no reference check.
         case 10: {
            parcel.readInt();
            break;
         }
         // Codes 9, 11 and 12 read their single int so the parcel is consumed, then return true
         // unless the reference yields an object.
         case 9: {
            parcel.readInt();
            if (this.callbackRef.get() != null) {
               Preconditions2.throwClassCast();
               return false;
            }
            break;
         }
         // Codes 2 and 4 to 8 decode their argument, if they have one, then call
         // Preconditions2.throwAssertionError. The return false after it is reached only if that
         // call returns.
         case 8: {
            ParcelHelper.readParcelable(parcel, ParcelableVolumeInfo.CREATOR);
            Preconditions2.throwAssertionError();
            return false;
         }
         case 7: {
            ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
            Preconditions2.throwAssertionError();
            return false;
         }
         case 6: {
            ParcelHelper.readParcelable(parcel, TextUtils.CHAR_SEQUENCE_CREATOR);
            Preconditions2.throwAssertionError();
            return false;
         }
         case 5: {
            parcel.createTypedArrayList(MediaSessionCompat.QueueItem.CREATOR);
            Preconditions2.throwAssertionError();
            return false;
         }
         case 4: {
            ParcelHelper.readParcelable(parcel, MediaMetadataCompat.CREATOR);
            Preconditions2.throwAssertionError();
            return false;
         }
         case 3: {
            // Code 3 decodes a PlaybackStateCompat and passes it to onPlaybackStateChanged, which
            // makes the same reference check.
            this.onPlaybackStateChanged((PlaybackStateCompat)ParcelHelper.readParcelable(parcel, PlaybackStateCompat.CREATOR));
            break;
         }
         case 2: {
            Preconditions2.throwAssertionError();
            return false;
         }
         case 1: {
            // Reads a string and then a Bundle; reads must follow the order in which the arguments
            // were written.
            parcel.readString();
            ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
            if (this.callbackRef.get() != null) {
               Preconditions2.throwClassCast();
               return false;
            }
            break;
         }
      }
      return true;
   }
}
