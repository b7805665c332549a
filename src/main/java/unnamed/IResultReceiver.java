/*
 * Binder interface that delivers a result code and an optional Bundle across processes under the
 * descriptor android.support.v4.os.IResultReceiver. Stub is the receiving side: its constructor
 * registers it under that descriptor, and onTransact unpacks transaction 1 and forwards it to
 * send. Proxy2 only holds a remote binder and returns it from asBinder.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

public interface IResultReceiver extends IInterface {

    public abstract class Stub extends Binder implements IResultReceiver {
        public static final int ZERO = 0;

        public Stub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("android.support.v4.os.IResultReceiver");
                int resultCode = data.readInt();
                // A nonzero int before the Bundle marks that one was written; zero means the
                // result data is null and nothing more is read.
                Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                ResultReceiver.b receiver = (ResultReceiver.b) this;
                receiver.this$0.send(resultCode, resultData);
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
        }

        public static class Proxy2 implements IResultReceiver {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }
    }
}
