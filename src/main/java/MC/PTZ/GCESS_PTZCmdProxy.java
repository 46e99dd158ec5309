/*
 * Sends pan, tilt, zoom and preset commands to a stream server as text lines over a TCP socket of
 * its own. CreateCommand turns a capability into ACTION/SPEED/PRORITY lines. SendCmd or
 * SendCmdAsync queue those lines in _SendCmdBuff and drain the queue on the calling thread through
 * SendCmdThread. Before the first send, or after a failed one, Connect opens a new socket and runs
 * the Mutual handshake: a main request carrying the user, then the device info, then a fixed-size
 * response read. Start commands use Type 1 for the configured speed and stop commands use Type 0
 * for speed zero.
 */
package MC.PTZ;

import Gce.wbin.BitConverter;
import Gce.wbin.ListEx;
import Gce.wbin.TH;

import MC.GCEProtocol.Simple.TY_MAIN_RESPONSE;
import MC.GCEProtocol.Simple.TY_MAIN_REUEST;
import MC.MediaReader.GCEStreamServerMediaReader;
import MC.MediaReader.NetMediaReader;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;

/// <summary>
/// Gcess PTZ指令代理类
/// </summary>
public class GCESS_PTZCmdProxy extends PTZCmdBase implements IPTZCmd {
	private Socket privateNetClient;

	public final Socket getNetClient() {
		return privateNetClient;
	}

	protected final void setNetClient(Socket value) {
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

	/**
	 * 用户数据
	 */
	private String privateUser;

	public final String getUser() {
		return privateUser;
	}

	public final void setUser(String value) {
		privateUser = value;
	}

	/**
	 * 设备信息
	 */
	private String privateDeviceInfo;

	public final String getDeviceInfo() {
		return privateDeviceInfo;
	}

	public final void setDeviceInfo(String value) {
		privateDeviceInfo = value;
	}

	/**
	 * Built on first use with a wire name for every capability except None; CreateCommand skips
	 * None, so each lookup it makes finds a name.
	 */
	private HashMap<PTZCapability, String> _DicPTZCommand = null;

	public final HashMap<PTZCapability, String> getDicPTZCommand() {
		if (_DicPTZCommand == null) {
			_DicPTZCommand = new HashMap<PTZCapability, String>();
			_DicPTZCommand.put(PTZCapability.Left, "LEFT");
			_DicPTZCommand.put(PTZCapability.Right, "RIGHT");
			_DicPTZCommand.put(PTZCapability.Up, "UP");
			_DicPTZCommand.put(PTZCapability.Down, "DOWN");
			_DicPTZCommand.put(PTZCapability.ZoomIn, "ZOOMIN");
			_DicPTZCommand.put(PTZCapability.ZoomOut, "ZOOMOUT");
			_DicPTZCommand.put(PTZCapability.Auto, "AUTO");
			_DicPTZCommand.put(PTZCapability.FocusIn, "FOCUS+");
			_DicPTZCommand.put(PTZCapability.FocusOut, "FOCUS-");
			_DicPTZCommand.put(PTZCapability.RasterIn, "IRIS+");
			_DicPTZCommand.put(PTZCapability.RasterOut, "IRIS-");
			_DicPTZCommand.put(PTZCapability.GotoPoint, "GOTOPOINT");
		}
		return _DicPTZCommand;
	}

	@Override
	public void dispose() {
		if (getNetClient() != null) {
			try {
				getNetClient().close();
			} catch (IOException e) {
				TH.Throw(e);
			}
		}
	}

	/**
	 * 用视频码云读取器新建PTZCmd代理
	 * 
	 * @param reader
	 */
	public GCESS_PTZCmdProxy(GCEStreamServerMediaReader reader) {
		setUser(reader.getUser());
		setDeviceInfo(reader.getDeviceInfo());
		setServerIp(reader.getServerIp());
		setServerPort(reader.getServerPort());
		Init();
	}

	/**
	 * PTZCmd代理
	 * 
	 * @param ip
	 * @param port
	 * @param user
	 * @param deviceInfo
	 */
	public GCESS_PTZCmdProxy(String ip, int port, String user, String deviceInfo) {
		setUser(user);
		setDeviceInfo(deviceInfo);
		setServerIp(ip);
		setServerPort(port);
		Init();
	}

	protected final void Init() {// 初始化
		setNetClient(CreateDefSocket());
	}

	/**
	 * 连接
	 */
	protected final void Connect() {
		// Throws a RuntimeException when the socket does not connect (SendCmdAsync hands it to
		// TH). Otherwise the handshake follows.
		if (!SocketConnect()) {
			throw new RuntimeException("云台服务器连接失败");
		}
		Mutual();
	}

	private boolean SocketConnect() {
		Socket sock = getNetClient();
		try {
			// A closed Socket cannot connect again, so the old one is closed and a new one is
			// created, then connected without a timeout argument.
			sock.close();
			setNetClient(CreateDefSocket());
			sock = getNetClient();
			SocketAddress saddr = new InetSocketAddress(this.getServerIp(),
					this.getServerPort());
			sock.connect(saddr);
		} catch (IOException e1) {
			TH.Throw(e1);
		}

		return sock.isConnected();
	}

	/**
	 * The handshake runs the request, the device info and the response in that order on the new
	 * socket, and each read of the response waits at most 1000 ms.
	 */
	protected final void Mutual() {
		Send_GceMainRequest();
		Send_DeviceInfo();
		TY_MAIN_RESPONSE response = Rec_GceMainResponse();
		if (response.nState != 0) {
			// MainResponse state exception
		}
	}

	protected final void Send_GceMainRequest() {
		TY_MAIN_REUEST model = new TY_MAIN_REUEST();
		model.nTag = 178299040;
		model.szUser = getUser();
		model.nAction = 1;
		model.nProtocal = 2;

		byte[] bytes = model.GetValue();
		SendBytes(bytes);
	}

	protected final void Send_DeviceInfo() {
		String deviceInfo = getDeviceInfo();
		byte[] bytes = BitConverter.GetBytes(deviceInfo);
		SendBytes(bytes);
	}

	protected final TY_MAIN_RESPONSE Rec_GceMainResponse() {
		TY_MAIN_RESPONSE model = new TY_MAIN_RESPONSE();
		int size = model.size();
		byte[] buff = RecBytes(size, 1000);
		model.SetValue(buff);
		return model;
	}

	/**
	 * Emits one line for each non-None capability whose bit is fully set in cs; since each value
	 * has one bit, a single capability gives one line and None gives an empty array. For Left with
	 * Type 1 and speed 5 the line is ACTION=LEFT;SPEED=5;PRORITY=0 followed by two CRLFs, and with
	 * Type 0 SPEED becomes 0; any nonzero Type gives the speed.
	 */
	@Override
	public Object CreateCommand(PTZCapability cs, int Type) {
		ArrayList<String> cmdList = new ArrayList<String>();
		for (PTZCapability item : PTZCapability.values()) {
			if (item != PTZCapability.None) {
				if ((cs.ToValue() & item.ToValue()) == item.ToValue()) {
					if (item != PTZCapability.GotoPoint) {
						cmdList.add(String.format(
								"ACTION=%1$s;SPEED=%2$s;PRORITY=%3$s\r\n\r\n",
								getDicPTZCommand().get(item), Type == 0 ? 0
										: getSpeed(), 0));
					} else {
						// For GotoPoint the Type itself goes in SPEED, so GotoPoint(3) sends
						// ACTION=GOTOPOINT;SPEED=3;PRORITY=0.
						cmdList.add(String.format(
								"ACTION=%1$s;SPEED=%2$s;PRORITY=%3$s\r\n\r\n",
								getDicPTZCommand().get(item), Type, 0));
					}
				}
			}
		}
		return cmdList.toArray(new String[] {});
	}

	/**
	 * 同步发送指令
	 * 
	 * @param o
	 */
	@Override
	public boolean SendCmd(Object o) {
		SendCmdAsync(o);
		return true;
	}

	/**
	 * 异步发送指令
	 * 
	 * @param o
	 */
	@Override
	public synchronized void SendCmdAsync(Object o) {
		// Only the String[] that CreateCommand returns is handled; unrelated types are skipped.
		// Synchronized: the touch thread and the auto-stop thread send on the one socket in turn.
		if (o.getClass().isAssignableFrom(String[].class)) {
			ListEx<String> list = new ListEx<String>((String[]) o);
			synchronized (_SendCmdBuff) {
				_SendCmdBuff.addAll(list);
			}
			if (_SendCmdBuff.size() > 0) {
				// The commands go out here, on the calling thread. A failed connect ends the drain
				// and goes to TH; the next command connects again.
				if (!_SendCmdThreadActive) {
					try {
						SendCmdThread(null);
					} catch (Exception e) {
						TH.Throw(e);
					} finally {
						_SendCmdThreadActive = false;
					}
				}
			}
		}
	}

	private ListEx<String> _SendCmdBuff = new ListEx<String>();
	/**
	 * Reset in finally so that a send which throws does not keep later calls from draining the
	 * buffer.
	 */
	private boolean _SendCmdThreadActive = false;

	// 发送指令
	private void SendCmdThread(Object o) throws InterruptedException {
		if (!_SendCmdThreadActive) {
			_SendCmdThreadActive = true;
		}
		// Takes a snapshot, clears the buffer under its lock and sends the snapshot, repeating
		// while items were added meanwhile.
		do {
			ListEx<String> list = new ListEx<String>(_SendCmdBuff);
			synchronized (_SendCmdBuff) {
				_SendCmdBuff.clear();
			}
			for (int i = 0; i < list.size(); i++) {
				// Connects lazily on the first command; Connect throws when the socket does not
				// connect, which ends the drain.
				if (!getNetClient().isConnected()) {
					this.Connect();
				}
				String item = list.get(i);
				boolean success = SendBytes(BitConverter.GetBytes(item));
				// SendBytes reports false only after catching an IOException, so the item is
				// resent once on a fresh connection.
				if (!success) {
					Connect();
					SendBytes(BitConverter.GetBytes(list.get(i)));
				}
				Thread.sleep(10);
			}

		} while (!_SendCmdBuff.isEmpty());
		_SendCmdThreadActive = false;
	}

	private Socket CreateDefSocket() {
		return new Socket();
	}

	@Override
	public void CommandStart(Object cmd) {
		// The cast makes any argument other than a PTZCapability fail with ClassCastException.
		PTZCapability cap = (PTZCapability) cmd;
		SendCmd(CreateCommand(cap, 1));

	}

	@Override
	public void CommandStop(Object cmd) {
		PTZCapability cap = (PTZCapability) cmd;
		SendCmd(CreateCommand(cap, 0));
	}

	@Override
	public void CommandStart(PTZCapability[] cmds) {
		// Each capability goes out as its own SendCmd, so a diagonal start sends two separately
		// drained commands.
		for (PTZCapability cmd : cmds) {
			CommandStart(cmd);
		}
	}

	@Override
	public void CommandStop(PTZCapability[] cmds) {
		for (PTZCapability cmd : cmds) {
			CommandStop(cmd);
		}
	}

	protected byte[] RecBytes(int length, int timeOut) {
		Socket sock = getNetClient();
		// Stays empty when the read throws and TH.Throw returns, so callers can get fewer than
		// length bytes.
		byte[] result = new byte[0];
		try {
			result = NetMediaReader.RecBytes(sock, length, timeOut);
		} catch (IOException e) {
			TH.Throw(e);
		}
		return result;
	}

	// 发送数据包
	protected boolean SendBytes(byte[] buff) {

		Socket sock = getNetClient();
		boolean result = false;
		try {
			result = NetMediaReader.SendBytes(sock, buff);

		} catch (IOException e) {
			TH.Throw(e);
		}
		return result;
	}

	@Override
	public void Dispose() {
		dispose();
	}
}
