/*
 * Service side of the same Binder interface: a concrete subclass supplies the ISipService methods,
 * and onTransact unpacks each incoming Parcel by transaction code, calls the matching method, then
 * writes a status header and any result into the reply. asInterface gives a client either the
 * local object or a SipServiceProxy, depending on whether the binder lives in its own process. The
 * read order and codes here must mirror what SipServiceProxy writes.
 */
package com.quarotro.sip.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stub class
 */
public abstract class SipServiceStub extends Binder implements ISipService {

    /**
     * Registers this object under the descriptor, so queryLocalInterface on it returns this;
     * without it, asInterface would wrap even a same-process stub in a proxy and marshal every
     * call.
     */
    public SipServiceStub() {
        this.attachInterface(this, "com.quarotro.sip.service.ISipService");
    }

    /**
     * Returns null for a null binder, the local implementation when the binder was created in this
     * process, and otherwise a new proxy, so callers use one interface either way.
     */
    public static ISipService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }

        // queryLocalInterface gives a non-null value only for a binder that attached this
        // descriptor locally; a binder from another process yields null.
        IInterface iface = obj.queryLocalInterface("com.quarotro.sip.service.ISipService");
        // The instanceof test keeps out a local interface that was registered under the same
        // descriptor but is of another type.
        if (iface != null && iface instanceof ISipService) {
            return (ISipService) iface;
        } else {
            // A new proxy is created on each call; nothing is cached.
            return new SipServiceProxy(obj);
        }
    }

    /**
     * The stub is itself the Binder, so it returns this.
     */
    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * For remote calls this runs on a Binder thread; it returns true when the code is handled and
     * falls through to Binder's default for any other code.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered with the
        // descriptor and no status header.
        case INTERFACE_TRANSACTION: {
            reply.writeString("com.quarotro.sip.service.ISipService");
            return true;
        }

        case 1: {
            // Checks the token SipServiceProxy wrote first; a mismatched token makes
            // enforceInterface throw before any argument is read.
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            String login = data.readString();
            String password = data.readString();
            String server = data.readString();
            int proxyHost = data.readInt();
            String proxy = data.readString();
            String codec = data.readString();
            // Any nonzero int is taken as true, so a client writing 2 still gets true; the proxy
            // itself only writes 1 or 0.
            boolean echoEnabled = (data.readInt() != 0);
            boolean audioEnabled = (data.readInt() != 0);

            // If the implementation throws, writeNoException is never reached; the status header
            // is written only after a normal return.
            startAccount(login, password, server, proxyHost, proxy, codec, echoEnabled, audioEnabled);
            reply.writeNoException();
            return true;
        }

        case 2: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");
            stopSip();
            reply.writeNoException();
            return true;
        }

        case 3: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");
            // Calls that return a value write the no-exception header before the value, the order
            // that the proxy's readException followed by readInt expects.
            int result = getStatus();
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        case 4: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            String resource = data.readString();
            boolean checkDns = (data.readInt() != 0);

            int result = addAccount(resource, checkDns);
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        case 5: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int uid = data.readInt();
            removeAccount(uid);
            reply.writeNoException();
            return true;
        }

        case 6: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int uid = data.readInt();
            boolean enabled = (data.readInt() != 0);
            setAccountEnabled(uid, enabled);
            reply.writeNoException();
            return true;
        }

        case 7: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int uid = data.readInt();
            // A null name is written as a null string and reaches the proxy as null.
            String result = getAccountName(uid);
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        case 8: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int uid = data.readInt();
            selectAccount(uid);
            reply.writeNoException();
            return true;
        }

        case 9: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            String login = data.readString();
            String password = data.readString();
            String server = data.readString();
            String proxy = data.readString();
            String codec = data.readString();

            // The boolean result goes back as 1 or 0.
            boolean result = checkAccount(login, password, server, proxy, codec);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        case 10: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int uid = data.readInt();
            String password = data.readString();
            // The types are read as int, string, int, matching the proxy's writes for code 10.
            int realm = data.readInt();

            setCredentials(uid, password, realm);
            reply.writeNoException();
            return true;
        }

        case 11: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int option = data.readInt();
            boolean value = (data.readInt() != 0);

            setOption(option, value);
            reply.writeNoException();
            return true;
        }

        case 12: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int uid = data.readInt();
            boolean flag = (data.readInt() != 0);

            setFlag(uid, flag);
            reply.writeNoException();
            return true;
        }

        case 13: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int uid = data.readInt();
            unregister(uid);
            reply.writeNoException();
            return true;
        }

        case 14: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int uid = data.readInt();
            pause(uid);
            reply.writeNoException();
            return true;
        }

        case 15: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int uid = data.readInt();
            String server = data.readString();
            setServer(uid, server);
            reply.writeNoException();
            return true;
        }

        case 16: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            // key is read before value, the same order the proxy writes them.
            int key = data.readInt();
            int value = data.readInt();

            setValue(key, value);
            reply.writeNoException();
            return true;
        }

        case 17: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            boolean value = (data.readInt() != 0);
            setDebug(value);
            reply.writeNoException();
            return true;
        }

        case 18: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");
            boolean result = isRunning();
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        case 19: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            boolean enabled = (data.readInt() != 0);
            setVideoEnabled(enabled);
            reply.writeNoException();
            return true;
        }

        case 20: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");
            boolean result = isConnected();
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        case 21: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            boolean value = (data.readInt() != 0);
            setEchoCancel(value);
            reply.writeNoException();
            return true;
        }

        case 22: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int level = data.readInt();
            setCodec(level);
            reply.writeNoException();
            return true;
        }

        case 23: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            String value = data.readString();
            setUserAgent(value);
            reply.writeNoException();
            return true;
        }

        case 24: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            // transport, from and to are read in the proxy's write order and passed on unchanged.
            String transport = data.readString();
            int from = data.readInt();
            int to = data.readInt();
            setPortRange(transport, from, to);
            reply.writeNoException();
            return true;
        }

        case 25: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int key = data.readInt();
            String value = data.readString();

            int result = getValue(key, value);
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        case 26: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            String codec = data.readString();
            boolean incoming = (data.readInt() != 0);

            int result = getLevel(codec, incoming);
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        case 27: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            // The string is named item here and codec in the proxy; only its position on the wire
            // matters, not the name.
            String item = data.readString();
            boolean incoming = (data.readInt() != 0);

            int result = getStatusCode(item, incoming);
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        case 28: {
            data.enforceInterface("com.quarotro.sip.service.ISipService");

            int stream = data.readInt();
            // The float reply is written with writeFloat to match the proxy's readFloat.
            float result = getVolume(stream);
            reply.writeNoException();
            reply.writeFloat(result);
            return true;
        }
        }
        // Any other code, for example 29, goes to Binder's default handling, which returns false
        // for codes it does not recognise.
        return super.onTransact(code, data, reply, flags);
    }
}
