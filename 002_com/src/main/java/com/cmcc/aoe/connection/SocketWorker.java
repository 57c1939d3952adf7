package com.cmcc.aoe.connection;

import android.content.Context;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.DnsConfig;
import com.cmcc.aoe.util.SslSocketUtil;
import com.cmcc.aoe.connection2.RetryBackoff;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLSocket;

/**
 * Base class for a socket connection. It connects on a launcher thread and then reads on that same
 * thread until EOF or an error, after which it closes the socket.
 */
public abstract class SocketWorker
{
	/**
	 * tag 标签
	 */
	private final String tag = "SocketWorker";
	
    /**
     * Daemon thread that runs initConnection unless it was cancelled before it started.
     */
    private class SocketLauncher extends Thread 
    {
        public SocketLauncher(){
        	super("socket launcher Thread,Thread'id is:"+Thread.currentThread().getId());
        	running = true;
        }

        public void run() 
        {
        	if (isRunning()) {
        		Log.showTestInfo(tag, "SocketLauncher initConnection");
				initConnection();
			}else{
				Log.showTestInfo(tag, "socket launcher Thread is stop");
			}
        }
        
        public void cancel()
        {
        	// Locks the class object, so every launcher shares one lock for its flag.
        	synchronized (SocketLauncher.class) {
				running = false;
			}
        }

        private boolean running = true;
        
        private boolean isRunning()
        {
        	synchronized (SocketLauncher.class) {
				return running;
			}
        }
    }


    
    /**
     * Cancel the pending launcher and close the socket.
     * 取消尚未执行的连接线程并关闭socket连接
     * @return 始终为true
     */
    protected boolean closeSocket()
    {
    	if (launcher != null)
    	{
    		launcher.cancel();
    		launcher = null;
    	}
    	
        // Holds the state lock so a close cannot run alongside a write or a connection setup.
        synchronized (stateLock) 
        {
            if (socket != null) 
            {
            	try
            	{
	                if (socket.isConnected())
	                {
	                	// An SSL socket is closed directly; a plain socket has its streams closed
	                	// first and the socket closed in finally.
	                	if (socket instanceof SSLSocket)
	                	{
	                		socket.close();
	                	}
	                	else
	                	{
		                    try
		                    {
		                    	if (socket.getInputStream() != null)
		                    		socket.getInputStream().close();
		                    	
		                    	if (socket.getOutputStream() != null)
		                    		socket.getOutputStream().close();
		                    }
		                    catch(SocketException se)
		                    {
		                    	se.printStackTrace();
		                    }
		                    catch(Exception ex)
		                    {
		                    	ex.printStackTrace();
		                    }
		                    finally
		                    {
		                    	socket.close();
		                    }
	                	}
	                    // The field is cleared only when the socket was connected; an unconnected
	                    // socket is kept as it is.
	                    socket = null;
	                }
            	}
            	catch(IOException ioe)
            	{
            		try {
						socket.close();
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
            		socket = null;
            	}
            	
            }

            return true;
        }
    }


    /**
     * Launch connection in a new thread, and this method will return
     * immediately. Once the connection established, the onConnected will be
     * called, otherwise the onError will be called.
     *  在一个新的线程中启动连接（不用等待连接返回)，一旦连接建立，则onConnected将被调用
     * ，否则onError将被调用
     * 
     * @param host 主机地址
     * @param port 端口号
     * @param secure 是否使用SSL连接
     */
    protected void startConnect(String host, int port, boolean secure, boolean reconnect)
    {
    	// stateLock, not this: initConnection holds this for the whole read loop and takes
    	// stateLock inside it, so a connect that held stateLock and waited for this would deadlock.
    	synchronized (stateLock) 
    	{
    		this.port = port;
    		this.host = host;
    		this.secure = secure;
    		this.reconnect = reconnect;

			// When too many connects have been made, onError(0) is raised and no thread is
			// started; otherwise the count goes up by 1 before launching.
			if (AoiPushSetting.isConnectTooMuch(context)) {
				onError(0, "connect too much");
				Log.showTestInfo(tag, "connect too much > return ");
			} else {
				AoiPushSetting.PstSharedPreferences.addConnectCount(context, 1);
				this.launcher = new SocketLauncher();
				launcher.setDaemon(true);// 后台线程
				launcher.start();
			}
        }
    }

    /**
     * Determine if the connection if open or not.
     * 
     * @return true if open false otherwise
     */
    public boolean isConnected()
    {
    	synchronized (stateLock) 
    	{
        	return (socket != null && socket.isConnected());
		}
    }

    /**
     * Write the buffer to the socket. Any failure is thrown to the caller.
     * 
     * @param buffer
     *            数据缓冲
     * @param timeout
     *            从socket写数据的超时时间，不大于0为无限时间
     * @throws Exception 失败时抛出异常
     */
    public void write2(byte[] buffer, int timeout) throws Exception
    {
    	synchronized (stateLock) 
    	{
    		// A timeout of 0 or less writes inline and can block for any length of time; a
    		// positive timeout runs the write on a SocketWriter thread.
    		if (timeout <= 0)
    		{
    			Log.showTestInfo(tag, Thread.currentThread().toString());
    			Log.showTestInfo(tag, "start write data to socket.." );
    			socket.getOutputStream().write(buffer);
    		}
    		else
    		{
    			SocketWriter writer = new SocketWriter();
    			writer.writeWithTimeout(socket, buffer, timeout);
    		}
		}
    }

    
    protected Context context;
    private SocketLauncher launcher;
    private String host;
    private int port;
    private boolean secure;
    private boolean reconnect;
      
    private Socket socket = null;

	protected  ConnectionBase.ConnState state = ConnectionBase.ConnState.EDisconnected;

	/** Guards state and the socket; state itself changes, so it cannot serve as the lock. */
	protected final Object stateLock = new Object();
	
	protected  RetryBackoff retryPolicy = null;
	
    protected abstract void markThread();
	
    /** 
     * Override to do proper cleanup on error.  重写一个自己认为合适的错误处理方法
     * 
     * @param errorCode
     *            错误码
     * @param message
     *            错误描述
     */
    public abstract void onError(int errorCode, String message);

    /** 
     * Override to do proper initialization after a connection is established.
     *  重写一个方法用于在连接建立以后进行初始化
     * This method will be called from the launcher thread.
     * 此方法在连接线程中被调用。
     */
    protected abstract void onConnected();
    
    /**
     * Override this method to handle any data that were received on this
     * socket.
     * @param buffer
     *            数据缓冲
     * @param length
     *            字节数
     */
    protected abstract void onData(byte[] buffer, int length);

    /**
     * Connects, calls onConnected, then blocks in doRead on the launcher thread until the
     * connection ends.
     */
    private synchronized void initConnection() 
    {
    	markThread();
    	
    	synchronized (stateLock) 
    	{
    		// A replacement gateway set by DnsConfig.server (aoe.server) speaks plain sockets.
    		if (this.secure && DnsConfig.server == null)
    		{
    			if (!this.openSslSocket())
    			{
    				Log.showTestInfo(tag, "======fail conn150=====");
    				return;
    			}
    		}
    		else
    		{
    			if (!this.connectPlain())
    			{
    				Log.showTestInfo(tag, "======fail conn160=====");
    				return;
    			}
    		}

    		Log.showTestInfo(tag, "===initConnection");
    		// A socket that exists but failed to connect is reported as timed out (code 2) and
    		// dropped.
    		if (socket != null && !socket.isConnected()) 
    		{
    			Log.showTestInfo(tag, "======fail conn161====");
    			onError(2, "initConnection Timed out");
    			socket = null;
    			return;
    		}
		}
    	
		Log.showTestInfo(tag, "======initconn162====");
		onConnected();
		doRead();
    }

	private boolean openSslSocket() 
	{
		// An existing socket is reused, so it is created only when the field is null.
		if (socket == null) 
        {
			socket = SslSocketUtil.createSslSocket(context, host, port);
        }

		Log.showTestInfo(tag, "SSL socket connect ");
		if (socket == null) {
			onError(4, "SSLUtil return null socket");
			return false;
		}
		return true;
	}

	private boolean connectPlain() 
	{
		if (socket == null) 
        {
			socket = new Socket();
        }

		InetSocketAddress address = new InetSocketAddress(host, port);
		Log.showTestInfo(tag, "socket connect time out RetryPolicy:"+retryPolicy.getInterval());
        try 
        {
        	// The retry interval also sets the connect timeout in milliseconds; each failure
        	// raises it through increaseInterval.
        	socket.connect(address, retryPolicy.getInterval());
        } 
        catch (IOException e) 
        {
        	retryPolicy.increaseInterval();
            onError(5, "openSocket-->IOException:" + e.getMessage());
            try{
            	// A failed connect may already have closed the socket; it is dropped either way, so
            	// the next attempt builds a new one.
            	if (!socket.isClosed()) {
					socket.close();
				}
            }catch(IOException ex){
            	ex.printStackTrace();
            }
            socket = null;
            return false;
		} catch (IllegalArgumentException e) {
			retryPolicy.increaseInterval();
			onError(1, "openSocket-->IllegalArgumentException:"+ e.getMessage());
			try{
            	if (!socket.isClosed()) {
					socket.close();
					socket = null;
				}
            }catch(IOException ex){
            	ex.printStackTrace();
            }
			return false;
		} 
        Log.showTestInfo(tag, "socket connect success");
        return true;
	}
	
	private void doRead() {
		int num = 0;
		try {
			InputStream inputStream = socket.getInputStream();
			byte[] buffer = new byte[1024];
			// 每次读取到的数据
			while (inputStream != null) {
				// A value below 0 means the peer closed the stream; that ends the loop and is
				// reported as EOF (code 32).
				num = inputStream.read(buffer);
				if (num < 0) {
					// socket已经disconnected
					break;
				}
				// 从socket中收到数据
				onData(buffer, num);
			}
			Log.showTestInfo(tag, "read result is " + num);
			onError(32, "EOF");
		}catch (IOException e) {
			// A connection reset asks the retry policy for a short pause before the next try.
			if(e.getMessage() != null && e.getMessage().contains("ECONNRESET")){
				// 网络中断引起，短暂停一下
				retryPolicy.useShortPause();
			}
			Log.showTestInfo(tag, Thread.currentThread().toString());
			onError(34, "doRead-->IOException:" + e.getMessage());
		} catch (Exception e) {
			Log.showTestInfo(tag, Thread.currentThread().toString());
			onError(35, "doRead-->Exception:" + e.getMessage());
		}
		// The socket is always closed after reading stops, whatever the reason.
		this.closeSocket();
	}
	
	/**
	 * Single-use thread that performs one blocking write so the caller can stop waiting after a
	 * timeout.
	 */
	private class SocketWriter extends Thread 
	{
		private Socket socket;
		private byte[] data;
		private Exception error = null;

		private Semaphore semaphore = new Semaphore(0);
		
        
		public SocketWriter() 
		{
        	super("AOE socket Writer,Thread'id is:"
					+ Thread.currentThread().getId());
		}

        public void writeWithTimeout(Socket socket, byte[] data, int timeout) 
        	throws Exception
        {
        	this.socket = socket;
        	this.data = data;
        	
        	boolean pending = true;
        	this.start();
        	
        	while(pending)
        	{
        		try 
        		{
        			// instead of blocking directly here, we do the semaphore
        			// acquire and call join indefinitely in two steps.
        			// this is to make sure we can still send a Interrupt from 
        			// additional callers.
        			if (this.semaphore != null)
        				this.semaphore.acquire();   // wait until worker thread started.
        			// After the first acquire the semaphore is set to null, so when an interrupt
        			// hits join the loop retries only the join and does not wait on the semaphore
        			// again.
        			this.semaphore = null;
        			this.join(timeout);         // now do the blocking here.
        			pending = false;
				}
        		catch (Exception e) 
        		{
				}
        	}

        	// A writer still running after the join is reported as a TimeoutException; its write
        	// is not cancelled.
        	if (this.isAlive())
        	{
    			Log.showTestInfo(tag, Thread.currentThread()
						.toString());
        		Log.showTestInfo(tag, "SocketWriter doWrite timeout");
        		
        		throw new TimeoutException();
        	}
        	
        	synchronized (this) 
        	{
        		if (error != null)
        		{
        			Log.showTestInfo(tag, Thread.currentThread()
				.toString());
        			Log.showTestInfo(tag, "SocketWriter doWrite exception");
        			throw error;
        		}
			}
			Log.showTestInfo(tag, Thread.currentThread()
				.toString());
        	Log.showTestInfo(tag, "SocketWriter doWrite complete");
        }

        public void run()
        {
        	try {
        		// The release comes before the write, so the caller starts its join timeout only
        		// after this thread is running.
        		semaphore.release();            // we're started, go ahead.

    			Log.showTestInfo(tag, Thread.currentThread()
						.toString());
    			Log.showTestInfo(tag, "start to write data.." );
    			socket.getOutputStream().write(data);
    			Log.showTestInfo(tag, "write data is success");
			} catch (Exception ex) {
    			Log.showTestInfo(tag, Thread.currentThread()
						.toString());
				Log.showTestInfo(tag, "SocketWriter write Exception");
				synchronized (this) 
				{
					error = ex;
				}
			}
        }
	}
}
