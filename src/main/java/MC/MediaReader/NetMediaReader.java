/*
 * Manages one TCP socket to a media server for subclasses that receive streams. DoConnect opens
 * the socket to the stored ip and port unless it is already open. DoDisconnect closes it and swaps
 * in a fresh unconnected socket. DoReceive, only from the Connect status, switches to Runing and
 * runs the subclass's ReceiveThread on a new thread. The static RecBytes and SendBytes do the raw
 * socket I/O and are shared with the PTZ proxy, while the instance wrappers route their
 * IOExceptions to TH.
 */
package MC.MediaReader;

import Gce.wbin.TH;

import MC.MediaReaderStatus;
import MC.PlayEventArgs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public abstract class NetMediaReader extends MediaReaderBase implements IMediaReader {
	private Socket privateNetClient;
	public Socket getNetClient() {
		return privateNetClient;
	}
	public void setNetClient(Socket value) {
		privateNetClient = value;
	}
	private String privateServerIp;
	public final String getServerIp() {
		return privateServerIp;
	}
	public final void setServerIp(String value) {
		privateServerIp = value;
	}
	private int privateServerPort;
	public final int getServerPort() {
		return privateServerPort;
	}
	public final void setServerPort(int value) {
		privateServerPort = value;
	}
	protected boolean _connInited = false;

	/**
	 * Leaves the socket null, so Init or setNetClient must run before DoConnect or DoDisconnect.
	 */
	public NetMediaReader() {
	}
	public NetMediaReader(String ip, int port) {
		setServerPort(port);
		setServerIp(ip);
		Init();
	}

	protected void Init() {
		setNetClient(GetSocketDefault());
	}

	@Override
	protected boolean DoConnect() {
		Socket nc = getNetClient();

		// An open socket is reused, so a repeated connect does nothing and returns true.
		if (nc.isConnected() && !nc.isClosed()) {
			return true;
		}

			SocketAddress saddr = new InetSocketAddress(getServerIp(), getServerPort());
			try {
				// connect is called without a timeout argument, so it waits until the connection
				// succeeds or fails.
				nc.connect(saddr);
			} catch (IOException e) {
				TH.Throw(e);
				OnError(new PlayEventArgs("视频服务器连接超时！"));
			}
		return nc.isConnected();
	}

	@Override
	protected boolean DoDisconnect() {
		Socket nc = getNetClient();
		if (nc.isConnected()) {
			try {
				nc.close();
				// A closed Socket cannot connect again, so a new one replaces it for the next
				// DoConnect.
				setNetClient( GetSocketDefault());
			} catch (IOException e) {
				TH.Throw(e);
			}
		}
		return true;
	}

	// 开始视频接收
	@Override
	protected boolean DoReceive() {
		if (getStatus() == MediaReaderStatus.Connect) {
			setStatus(MediaReaderStatus.Runing);

			Thread t= new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ReceiveThread(null);
					} catch (InterruptedException e) {
						TH.Throw(e);
					}
				}
			});
			t.start();
			return true;
		} else {
			return false;
		}
	}

	protected abstract void ReceiveThread(Object state) throws InterruptedException;

	@Override
	public void Pause() {
		try{
			throw new Exception("未实现");
		} catch (Exception ex){
			TH.Throw(ex);
		}

	}

	protected Socket GetSocketDefault() {
		return new Socket();
	}

	protected void NetClientDispose() {
		Stop();
	}

	// 读取指定个字节
	protected byte[] RecBytes(int length, int timeOut) {
		Socket sock = getNetClient();
		byte[] result = new byte[0];
        try {
            result= RecBytes(sock, length, timeOut);
        } catch (Exception e) {
            TH.Throw(e);
        }
        return result;
	}

	// 发送数据包
	protected boolean SendBytes(byte[] buff) {
		Socket sock = getNetClient();
		boolean result=false;
        try {
            result= SendBytes(sock, buff);
        } catch (IOException e) {
            TH.Throw(e);
        }
        return result;
	}

	@Override
	public void Dispose() {
		NetClientDispose();
	}


    // 读取指定个字节，直到读满或连接关闭；每次读最多等 timeOut 毫秒（0 为不限）
    public static byte[] RecBytes(Socket sock, int length, int timeOut) throws IOException {
        byte[] buffer= new byte[length];
        sock.setSoTimeout(timeOut);
        InputStream stream= sock.getInputStream();
        int lr_len= 0;
        // Reads until the buffer is full or the stream ends: for length 8 arriving as 3 then 5
        // bytes, the first read leaves lr_len at 3 and the second reaches 3+5 and stops. At end of
        // stream the tail of the buffer stays zero, and a read that exceeds the timeout throws
        // SocketTimeoutException.
        while(!sock.isClosed()){
            int cr_len= stream.read(buffer, lr_len, length- lr_len);
            if (cr_len < 0)
                break;
            if (cr_len + lr_len == length)
                break;
            lr_len+= cr_len;
        }
        return buffer;
    }
    public static boolean SendBytes(Socket sock, byte[] buff) throws IOException {
        OutputStream stream= sock.getOutputStream();
        stream.write(buff);

        return true;

    }
}
