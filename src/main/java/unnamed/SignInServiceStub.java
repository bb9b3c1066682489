/*
 * Binder base class for incoming Google sign-in callbacks, where variant selects how onTransact
 * handles a call. Transaction codes above IBinder.LAST_CALL_TRANSACTION go to Binder's own
 * handling first. Other codes must carry this binder's interface token. Variant 0 decodes callback
 * codes 3 to 9 itself and answers with an empty reply. Variant 1 hands calls to the subclass's
 * dispatchCallback, and the remaining variants hand them to onUnknownTransact.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInServiceStub extends Binder implements IInterface {
    
    public final int variant;
    
    /**
     * Selects variant 0, the branch that decodes sign-in callback codes itself.
     */
    public SignInServiceStub() {
        this.variant = 0;
    }
    
    /**
     * Every variant attaches this object under descriptor str, so queryLocalInterface with that
     * descriptor returns it within the same process.
     */
    public SignInServiceStub(String str, int variant) {
        this.variant = variant;
        switch(variant) {
        	case 2:
                attachInterface(this, str);
                return;
                
        	default:
                attachInterface(this, str);
                return;
            case 3:
                attachInterface(this, str);
                return;
        }
    }
    
    /**
     * Variant 1 passes each call here with the request parcel and code, and the return value
     * becomes onTransact's result.
     */
    public abstract boolean dispatchCallback(Parcel p, int transactId);
    
    /**
     * Used by variants 2, 3 and any value other than 0 and 1. Returning false reports the code to
     * the caller as unknown.
     */
    public boolean onUnknownTransact(int transactId, Parcel p, Parcel q) {
        return false;
    }
    
    @Override
    public final boolean onTransact(int transactId, Parcel p, Parcel q, int param) throws RemoteException {
        boolean transactRet = true;
        switch(this.variant) {
        	case 0:
        		// 16777215 is IBinder.LAST_CALL_TRANSACTION. Higher codes are system transactions
        		// such as interface queries and pings, which are left to Binder. If Binder
        		// declines one, the inner switch finds no case and returns false.
        		if(transactId > 16777215) {
                    if(super.onTransact(transactId, p, q, param)) {
                        return transactRet;
                    }
                }
                else {
                    // Application codes must begin with this binder's interface token, otherwise
                    // enforceInterface throws a SecurityException.
                    p.enforceInterface(this.getInterfaceDescriptor());
                }
        		// Each recognized code reads its parcelables in the order the caller wrote them,
        		// then checks through assertFullyRead that no data is left over.
        		switch(transactId) {case 3: {
                    ConnectionResult result = (ConnectionResult) ParcelHelper.readParcelable(p, ConnectionResult.CREATOR);
                    zaa response = (zaa) ParcelHelper.readParcelable(p, zaa.CREATOR);
                    ParcelHelper.assertFullyRead(p);
                    break;
        		}
        		case 4: {
                    Status status = (Status) ParcelHelper.readParcelable(p, Status.CREATOR);
                    ParcelHelper.assertFullyRead(p);
                    break;
        		}
        		case 6: {
                    Status status = (Status) ParcelHelper.readParcelable(p, Status.CREATOR);
                    ParcelHelper.assertFullyRead(p);
                    break;
        		}
        		case 7: {
                    Status status = (Status) ParcelHelper.readParcelable(p, Status.CREATOR);
                    GoogleSignInAccount account = (GoogleSignInAccount) ParcelHelper.readParcelable(p, GoogleSignInAccount.CREATOR);
                    ParcelHelper.assertFullyRead(p);
                    break;
        		}
        		case 8: {
                    zak response = (zak) ParcelHelper.readParcelable(p, zak.CREATOR);
                    ParcelHelper.assertFullyRead(p);
                    // Code 8 requires this object to be a ResultCallbackHolder. The result is
                    // posted to that holder's handler, so it is processed on the handler's thread
                    // rather than on the binder thread.
                    ChannelEventRunnable event = new ChannelEventRunnable(9, (ResultCallbackHolder) this, response);
                    ((ResultCallbackHolder) this).handler.post((Runnable)event);
                    break;
        		}
        		case 9: {
                    zag response = (zag) ParcelHelper.readParcelable(p, zag.CREATOR);
                    ParcelHelper.assertFullyRead(p);
                    break;
        		}
        		default:
        			return false;
        		}
                // Recognized codes end with an empty reply header, which the caller's
                // readException reads as success.
                q.writeNoException();
                return transactRet;
        	
        	case 1: {
        		boolean handled = false;
        		if(transactId > 16777215) {
                    handled = super.onTransact(transactId, p, q, param);
                }
                else {
                    p.enforceInterface(this.getInterfaceDescriptor());
                }
            	// Unlike the other variants, a system code that Binder declines still goes to
            	// dispatchCallback.
            	return !handled ? this.dispatchCallback(p, transactId) : transactRet;
        	}
            	
        	// Variants 3 and 2 below follow the same steps as this default branch.
        	default:
        		if(transactId > 16777215) {
                    if(super.onTransact(transactId, p, q, param)) {
                        return transactRet;
                    }
                }
                else {
                    p.enforceInterface(this.getInterfaceDescriptor());
                }
                transactRet = this.onUnknownTransact(transactId, p, q);
                return transactRet;
            case 3:
              	if(transactId > 16777215) {
                  if(super.onTransact(transactId, p, q, param)) {
                      return transactRet;
                  }
              	}
          		else {
          			p.enforceInterface(this.getInterfaceDescriptor());
          		}
          		transactRet = this.onUnknownTransact(transactId, p, q);
          		return transactRet;
          		
        	case 2:
        		if (transactId > 16777215) {
    				if (super.onTransact(transactId, p, q, param)) {
    					return transactRet;
    				}
    			} else {
    				p.enforceInterface(this.getInterfaceDescriptor());
    			}
        		transactRet = this.onUnknownTransact(transactId, p, q);
        		return transactRet;
        	}
        }

    @Override
    public final IBinder asBinder() {
      	// Every variant returns this object itself as its binder.
      	switch(this.variant) {
      	
        	case 1:
        		return (IBinder)this;
        		
      		default:
        		return (IBinder)this;
        	case 2:
        		return (IBinder)this;
        
    		case 3:
            	return (IBinder)this;
        }
    }
    
}
