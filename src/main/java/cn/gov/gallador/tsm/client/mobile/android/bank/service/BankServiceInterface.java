/*
 * Binder IPC contract for a bank service with ten calls over bytes, strings, booleans and a map.
 * Stub is the receiving side: onTransact checks the interface token, unmarshals the arguments,
 * calls the subclass implementation and writes the result. Proxy is the calling side: each method
 * marshals its arguments into a Parcel, performs a blocking transact with the matching code,
 * rethrows any remote exception and unmarshals the reply. Both sides must agree on DESCRIPTOR, the
 * transaction numbers and the per-call write order, or the reading side gets misaligned data.
 */
package cn.gov.gallador.tsm.client.mobile.android.bank.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the bank service (descriptor IServiceForBank).
 */

public interface BankServiceInterface extends IInterface
{
    /**
     * Sends a byte array and returns the byte array the service replies with; through a Proxy the
     * call blocks until the remote side answers.
     */
    abstract public byte[] processBytes(byte[] in) throws RemoteException;

    public boolean isAvailable()
            throws RemoteException;

    public String lookupString(String in) throws RemoteException;

    /**
     * Through a Proxy the returned Map is rebuilt from the reply with readHashMap, so it is a
     * HashMap whose values must be types a Parcel can carry.
     */
    public Map fetchMap(String sceneId, String flow) throws RemoteException;

    public byte[] convertBytes(byte[] in) throws RemoteException;

    /**
     * Both the message bytes and the key id string are sent as they are; the Proxy does not
     * interpret either one.
     */
    public byte[] processBytesWithKey(byte[] msgData, String keyId) throws RemoteException;

    public boolean isEnabled() throws RemoteException;

    public boolean verifyString(String in) throws RemoteException;

    public String getVersion() throws RemoteException;

    public String getChannelId() throws RemoteException;

    /**
     * Binder stub; subclasses implement the service methods.
     */
    public static abstract class Stub extends Binder implements BankServiceInterface
    {
        /**
         * Written as the first token of every request and checked by enforceInterface; it also
         * keys queryLocalInterface, so it must match the service side exactly even though it
         * differs from this interface's own name.
         */
        private final static String DESCRIPTOR = "cn.gov.gallador.tsm.client.mobile.android.bank.service.IServiceForBank";

        /**
         * Cast an IBinder object into an BankServiceInterface interface,
         * generating a proxy if needed.
         */
        public static BankServiceInterface asInterface(IBinder obj)
        {
            // A null binder yields null, so callers must check the result before use.
            if ((obj == null))
            {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface returns the Stub itself
            // and calls go to it directly with no marshalling; otherwise a Proxy wraps the binder
            // and sends every call across the process boundary.
            IInterface iin =
                    obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) &&
                    (iin instanceof BankServiceInterface)))
            {
                return ((BankServiceInterface) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(
                int code,
                Parcel data,
                Parcel reply,
                int flags)
                throws
                RemoteException
        {
            // Each case for a service call first runs enforceInterface, which throws
            // SecurityException when the request's token differs from DESCRIPTOR, then reads
            // arguments in the exact order the Proxy wrote them.
            switch (code)
            {
                // The framework's descriptor query, answered with DESCRIPTOR and no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_processBytes:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    byte[] _result = this.processBytes(_arg0);
                    // writeNoException puts a success status header ahead of the result, and the
                    // Proxy's readException consumes it before reading the value.
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }

                case TRANSACTION_convertBytes:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    byte[] _result = this.convertBytes(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }

                case TRANSACTION_lookupString:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _result = this.lookupString(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                case TRANSACTION_isAvailable:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isAvailable();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }

                case TRANSACTION_isEnabled:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }

                case TRANSACTION_fetchMap:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    Map _result = this.fetchMap(_arg0, _arg1);
                    reply.writeNoException();
                    // writeMap writes the map's size followed by each key and value as generic
                    // values, which the Proxy reads back with readHashMap.
                    reply.writeMap(_result);
                    return true;
                }

                case TRANSACTION_processBytesWithKey:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    String _arg1;
                    _arg1 = data.readString();
                    byte[] _result = this.processBytesWithKey(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }

                case TRANSACTION_verifyString:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.verifyString(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }

                case TRANSACTION_getVersion:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getChannelId:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getChannelId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes not handled above go to Binder.onTransact, which serves the framework's own
            // transactions and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per call, from processBytes at
         * offset 0 to getChannelId at offset 9; any peer that numbers them differently reaches the
         * wrong method.
         */
        static final int TRANSACTION_processBytes = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_convertBytes = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_lookupString = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isAvailable = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isEnabled = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_fetchMap = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_processBytesWithKey = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_verifyString = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getChannelId = (IBinder.FIRST_CALL_TRANSACTION + 9);

        /**
         * Calling-side implementation used when the service lives in another process; it holds
         * only the remote binder and keeps no other state.
         */
        public static final class Proxy implements BankServiceInterface
        {
            public IBinder mRemote;

            /**
             * The binder is stored as given; asInterface never passes null here, because it
             * returns early on a null binder.
             */
            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder()
            {
                // Exposes the wrapped remote binder, the same object that was passed to
                // asInterface.
                return mRemote;
            }

            @Override
            public final byte[] processBytes(byte[] in) throws RemoteException
            {
                // Both parcels come from the shared pool and are recycled in finally, so they go
                // back even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(in);
                    // Flags 0 makes this a two-way call, so the thread blocks until the service
                    // has filled the reply.
                    mRemote.transact(Stub.TRANSACTION_processBytes, _data, _reply, 0);
                    // readException rethrows a remote failure recorded in the reply's status
                    // header before any result is read.
                    _reply.readException();
                    // createByteArray returns null when the service wrote a null array.
                    _result = _reply.createByteArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public final byte[] convertBytes(byte[] in) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(in);
                    // Marshalled exactly like processBytes; only the transaction code differs, and
                    // that code is what routes the call to convertBytes.
                    mRemote.transact(Stub.TRANSACTION_convertBytes, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final String lookupString(String in) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(in);
                    mRemote.transact(Stub.TRANSACTION_lookupString, _data, _reply, 0);
                    _reply.readException();
                    // A null string written by the service reads back as null.
                    _result = _reply.readString();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final boolean isAvailable() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isAvailable, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, so this accepts the 1 or 0 the Stub writes.
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final boolean isEnabled() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final Map fetchMap(String scene, String flow) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Scene first, then flow: the Stub reads them back in this order as its first
                    // and second arguments.
                    _data.writeString(scene);
                    _data.writeString(flow);
                    mRemote.transact(Stub.TRANSACTION_fetchMap, _data, _reply, 0);
                    _reply.readException();
                    // Map values are rebuilt with this class's loader, so any custom value class
                    // must be visible to it.
                    _result = _reply.readHashMap(Proxy.class.getClassLoader());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final byte[] processBytesWithKey(byte[] msg, String key) throws RemoteException 
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(msg);
                    // The key id follows the message bytes, matching the read order in onTransact.
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_processBytesWithKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public final boolean verifyString(String in) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(in);
                    mRemote.transact(Stub.TRANSACTION_verifyString, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public final String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // There are no arguments, so the request carries only the interface token.
                    mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public final String getChannelId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getChannelId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
