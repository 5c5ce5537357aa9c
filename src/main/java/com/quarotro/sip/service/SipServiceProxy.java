/*
 * Client side of a Binder interface: each call packs its arguments into a Parcel behind the
 * interface descriptor token, sends it with a numbered transaction code to the remote IBinder,
 * waits for the reply, rethrows any exception the other side wrote, then reads the result.
 * Argument order, types and codes must match SipServiceStub.onTransact exactly, because a Parcel
 * holds no field names. Every method obtains two parcels from the pool and recycles both in a
 * finally block, so they are released even when transact or readException throws.
 */
package com.quarotro.sip.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy class.
 */
final class SipServiceProxy implements ISipService {
    /**
     * Binder for the service side; all transactions go through it, and asBinder hands it back
     * unchanged.
     */
    private IBinder mRemote;

    SipServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    /**
     * Returns the wrapped remote binder, not this object, so callers get the real transport
     * endpoint.
     */
    @Override
    public final IBinder asBinder() {
        return mRemote;
    }

    /**
     * Sends transaction code 1 with eight values in the order login, password, server, proxyHost,
     * proxy, codec, echoEnabled, audioEnabled; stub case 1 reads them back in that same order, so
     * adding or reordering a parameter needs the same change on both sides.
     */
    @Override
    public final void startAccount(String login, String password,
            String server, int proxyHost, String proxy, String codec,
            boolean echoEnabled, boolean audioEnabled) throws RemoteException {

        // The request and reply parcels come from Android's pool and must not be used after they
        // are recycled in the finally block.
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // The descriptor token goes first; the stub checks it with enforceInterface before
            // reading any argument, so the string must match the stub's exactly.
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeString(login);
            parcel.writeString(password);
            parcel.writeString(server);
            // proxyHost is an int written between two strings; the reader must call readInt at the
            // same position, or every later value shifts.
            parcel.writeInt(proxyHost);
            parcel.writeString(proxy);
            parcel.writeString(codec);
            // Booleans travel as ints, true as 1 and false as 0; the stub maps any nonzero value
            // back to true.
            parcel.writeInt(echoEnabled ? 1 : 0);
            parcel.writeInt(audioEnabled ? 1 : 0);

            // Flags 0 makes this a blocking two-way call: the thread waits until the remote
            // onTransact returns and has filled the reply.
            mRemote.transact(1, parcel, reply, 0);
            // Reads the status header the stub wrote with writeNoException; if the remote side
            // wrote an exception instead, it is rethrown here and no result is read.
            reply.readException();
        } finally {
            // The reply is recycled before the request, and both are released even on
            // RemoteException.
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 2 carries nothing beyond the token and returns once the stub reports no exception.
     */
    @Override
    public final void stopSip() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            mRemote.transact(2, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 3; the int result is read only after readException, because the stub writes the status
     * header before the value.
     */
    @Override
    public final int getStatus() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            mRemote.transact(3, parcel, reply, 0);
            reply.readException();
            // The value is read inside try, so it is captured before finally recycles the reply.
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 4 sends a string and a boolean as an int, and returns the int the stub writes after its
     * status header.
     */
    @Override
    public final int addAccount(String resource, boolean checkDns)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeString(resource);
            parcel.writeInt(checkDns ? 1 : 0);

            mRemote.transact(4, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 5 sends only the uid int.
     */
    @Override
    public final void removeAccount(int uid) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(uid);
            mRemote.transact(5, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 6: the uid first, then the flag as 1 or 0; the stub reads them in that order.
     */
    @Override
    public final void setAccountEnabled(int uid, boolean enabled)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(uid);
            parcel.writeInt(enabled ? 1 : 0);

            mRemote.transact(6, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 7 returns the string read from the reply; readString gives null when the remote side
     * wrote a null string.
     */
    @Override
    public final String getAccountName(int uid) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(uid);
            mRemote.transact(7, parcel, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 8 sends only the uid.
     */
    @Override
    public final void selectAccount(int uid) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(uid);
            mRemote.transact(8, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 9 sends five strings with no proxyHost int, unlike startAccount, and turns the reply
     * int into a boolean where any nonzero value counts as true; for example, 1 gives true and 0
     * gives false.
     */
    @Override
    public final boolean checkAccount(String login, String password,
            String server, String proxy, String codec) throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeString(login);
            parcel.writeString(password);
            parcel.writeString(server);
            parcel.writeString(proxy);
            parcel.writeString(codec);

            mRemote.transact(9, parcel, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 10 writes uid, password and realm as int, string, int; the stub reads the same types in
     * the same order.
     */
    @Override
    public final void setCredentials(int uid, String password, int realm)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(uid);
            parcel.writeString(password);
            parcel.writeInt(realm);

            mRemote.transact(10, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 11: the option int, then the value as 1 or 0.
     */
    @Override
    public final void setOption(int option, boolean value)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(option);
            parcel.writeInt(value ? 1 : 0);

            mRemote.transact(11, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 12: the uid, then the flag as an int, the same layout as setAccountEnabled but under a
     * different code.
     */
    @Override
    public final void setFlag(int uid, boolean flag)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(uid);
            parcel.writeInt(flag ? 1 : 0);

            mRemote.transact(12, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 13 sends the uid only; the reply carries nothing beyond the status header.
     */
    @Override
    public final void unregister(int uid)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(uid);

            mRemote.transact(13, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 14 has the same shape as unregister: one int argument and no return value.
     */
    @Override
    public final void pause(int uid)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(uid);

            mRemote.transact(14, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 15: the uid int, then the server string.
     */
    @Override
    public final void setServer(int uid, String server)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(uid);
            parcel.writeString(server);

            mRemote.transact(15, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 16 sends two ints, key before value.
     */
    @Override
    public final void setValue(int key, int value)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(key);
            parcel.writeInt(value);

            mRemote.transact(16, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 17 sends one boolean as an int.
     */
    @Override
    public final void setDebug(boolean enabled)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(enabled ? 1 : 0);

            mRemote.transact(17, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 18 sends no arguments and reads one int back, returning true for any nonzero value.
     */
    @Override
    public final boolean isRunning() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            mRemote.transact(18, parcel, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 19 sends one boolean as an int, like setDebug, but it is dispatched to a different stub
     * case.
     */
    @Override
    public final void setVideoEnabled(boolean enabled)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(enabled ? 1 : 0);

            mRemote.transact(19, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 20 is built like isRunning: an empty request and an int reply turned into a boolean.
     */
    @Override
    public final boolean isConnected() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            mRemote.transact(20, parcel, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 21 sends the value as 1 or 0.
     */
    @Override
    public final void setEchoCancel(boolean value)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(value ? 1 : 0);

            mRemote.transact(21, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 22 sends one int.
     */
    @Override
    public final void setCodec(int level)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(level);

            mRemote.transact(22, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 23 sends one string; a null is written as a null string and read back as null by the
     * stub.
     */
    @Override
    public final void setUserAgent(String value)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeString(value);

            mRemote.transact(23, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 24 writes the transport string, then from, then to, matching the stub's read order.
     */
    @Override
    public final void setPortRange(String transport, int from, int to)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeString(transport);
            parcel.writeInt(from);
            parcel.writeInt(to);

            mRemote.transact(24, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 25 sends an int and a string and returns the int from the reply.
     */
    @Override
    public final int getValue(int key, String value)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(key);
            parcel.writeString(value);

            mRemote.transact(25, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 26 sends a string and a boolean as an int, and returns an int.
     */
    @Override
    public final int getLevel(String codec, boolean incoming)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeString(codec);
            parcel.writeInt(incoming ? 1 : 0);

            mRemote.transact(26, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 27 has the same wire shape as getLevel; only the transaction code tells the stub which
     * method to run, so swapping 26 and 27 on one side would call the other method without any
     * error.
     */
    @Override
    public final int getStatusCode(String codec, boolean incoming)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeString(codec);
            parcel.writeInt(incoming ? 1 : 0);

            mRemote.transact(27, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Code 28 is the only call that reads a float; the stub writes it with writeFloat, and a
     * readInt here would misread the bits.
     */
    @Override
    public final float getVolume(int stream)
            throws RemoteException {

        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.quarotro.sip.service.ISipService");
            parcel.writeInt(stream);

            mRemote.transact(28, parcel, reply, 0);
            reply.readException();
            return reply.readFloat();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }
}
