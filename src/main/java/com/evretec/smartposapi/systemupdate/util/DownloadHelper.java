/*
 * Downloads an application package from a server over TCP, resuming from a partly saved file. The
 * constructor derives the resume offset from the saved file's size. connect() opens the socket,
 * send() writes a length-prefixed TLV request that carries device identifiers, package id and
 * version, and that offset. receive() reads the reply and, when its return code is "00", streams
 * the raw file bytes that follow into the save file from the offset, reporting progress. All calls
 * share the socket streams, offset and resultLog, and must run in the order connect, send,
 * receive, since receive always closes everything.
 */
package com.evretec.smartposapi.systemupdate.util;

import android.content.Context;

import com.evretec.smartposapi.systemupdate.DevFactory;
import com.evretec.smartposapi.systemupdate.OnSysUpdateCallback;
import com.evretec.smartposapi.systemupdate.tlv.TagBinaryValue;
import com.evretec.smartposapi.systemupdate.tlv.TagHexValue;
import com.evretec.smartposapi.systemupdate.tlv.Tlv;
import com.evretec.smartposapi.systemupdate.tlv.TlvUtil;
import com.evretec.utils.log4j.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper {
	private final Logger logger = Logger.getLogger(DownloadHelper.class);
	private String ip;
	private int port;
	private int timeout;
	/**
	 * Both streams are set only by a successful connect() and are nulled again by close(); send()
	 * and receive() check them for null first.
	 */
	private DataInputStream input; //net 输入流
	private DataOutputStream output;//net
	private Socket socket;
	private Strategy strategy;
	private ResultLog resultLog = null;
	private RandomAccessFile randomFile;
	/**
	 * Byte position in the local file where writing resumes; it is sent to the server and then
	 * advanced as file bytes are written.
	 */
	private int offset = 0;//断点
	private Context context;
	private OnSysUpdateCallback mCallback;

	public DownloadHelper(String ip,int port,int timeout,Strategy strategy,Context context,OnSysUpdateCallback callback) {
		this.strategy = strategy;
		this.ip = ip;
		this.port = port;
		this.timeout = timeout;
		resultLog = new ResultLog();
		this.context = context;
		mCallback = callback;
		
		resultLog.setSavePath(CommonConst.getAppPackagePath(strategy));

		File file = new File(resultLog.getSavePath());// 文件准备工作
		logger.info("文件位置："+resultLog.getSavePath());
		if(!file.getParentFile().exists()){//如果文件的目录不存在
			//创建目录
			if(!CommonHelper.makeDir(file.getParent())){
				logger.error("创建下载保存目录失败，目录："+file.getParent());
			}
		}
		//判断文件是否存在
		if (file.exists()) {
			// Resume point is the existing length minus 2048 bytes, so the last 2 KB are fetched
			// again and overwritten. For example, a 10000-byte file resumes at 7952, while a file
			// of 2048 bytes or less resumes at its full length.
			long fileLength = file.length();
			offset = new Long(fileLength).intValue();
			logger.info("已有的文件大小：" + offset);
			if(offset > 1024*2){
				offset = offset - 2048;//断点续传
			}
		}

		logger.info("文件断点位置："+offset);
	}

	public boolean connect(){
		//建立连接以前，首先检查ip和端口的合法性
		if(!CommonHelper.isIpValid(ip) || !CommonHelper.isPortValid(port)){
			logger.error("服务平台IP地址和端口有误，ip地址："+ip+"，端口："+port);
			return false;
		}

		try{
			logger.info("开始连接下载服务器");
			logger.info("下载服务器IP地址："+ip+"    下载使用端口："+port);
			InetSocketAddress address = new InetSocketAddress(ip, port);
			socket = new Socket();
			// The same timeout bounds both the connect attempt and every later blocking read.
			socket.setSoTimeout(timeout);
			socket.connect(address, timeout);

			if(socket != null && socket.isConnected()){
				input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				logger.info("已经连接下载服务器");
			}
			else{
				// Any failure releases whatever was opened, so the caller only needs the boolean
				// result.
				close();
				logger.error("连接下载服务器失败");
				return false;//连接下载服务器失败
			}

		}
		catch(Exception ex){
			close();
			logger.error("连接下载服务器异常",ex);
			return false;
		}

		return true;
	}

	public boolean send() {
		if(output == null){
			logger.error("socket的输出流句柄是空指针");
			return false;
		}

		try {
			HashMap<String,byte[]> sendTlv = new HashMap<String,byte[]>();

			//获取终端号
			String terminalId = DevFactory.getIBaseSysDev(context).getTmSerialNum(context);

			String bandNum = DevFactory.getIBaseSysDev(context).getBandNum();
			
			Tlv<TagBinaryValue<byte[]>> binaryTlv = new TagBinaryValue<byte[]>();
			Tlv<TagHexValue<Integer>> hexTlv = new TagHexValue<Integer>();
			
			// Each put stores the tag and value in sendTlv, so the builder object is reused for
			// every field; a repeated tag would replace the earlier value in the map.
			binaryTlv.setTag("9F30").setValue(BytesUtil.getBytes("04")).put(sendTlv);
			binaryTlv.setTag("9F3E").setValue(BytesUtil.getBytes(terminalId)).put(sendTlv);//终端号
			binaryTlv.setTag("9F07").setValue(BytesUtil.getBytes(bandNum)).put(sendTlv);

			//应用包id
			String appPackageId = strategy.getProgramid();
			binaryTlv.setTag("9F3F").setValue(BytesUtil.getBytes(appPackageId)).put(sendTlv);

			//应用包版本号
			String appPackageVer = strategy.getVersion();
			binaryTlv.setTag("9F32").setValue(BytesUtil.getBytes(appPackageVer)).put(sendTlv);

			//下载起始位置
			hexTlv.setTag("9F2B").setValue(offset).put(sendTlv);

			//TLV编码
			byte[] tlvRequest = TlvUtil.encodingTLV(sendTlv);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(BytesUtil.getBytes(Constant.getRequestHead()));
			logger.info("应用下载请求报文:"+BytesUtil.bcdToString(tlvRequest));
			logger.info("应用下载请求报文tlv格式:"+TlvUtil.printLogStr(tlvRequest));
			bos.write(tlvRequest);
			byte[] sendBuf = bos.toByteArray();
			bos.reset();
			bos.close();

			//发送请求
			output.write(BytesUtil.shortToBytes(sendBuf.length));
			output.write(sendBuf);
			output.flush();

			logger.info("【下载应用】 发送长度"+sendBuf.length+"  内容："+BytesUtil.bcdToString(sendBuf));
		}
		catch(Exception ex) {
			close();
			logger.error("发送下载请求异常",ex);
			return false;
		}

		return true;
	}

	public ResultLog receive() {
		if(input == null){
			logger.error("socket的输入流句柄是空指针");
			return null;
		}
		try{
			byte[] header = new byte[2];
			// readFully blocks until both length bytes arrive or the socket timeout or end of
			// stream throws, which lands in the outer catch.
			input.readFully(header);
			logger.info("总报文长度："+DataConverter.bytesToHexString(header));

			// Masking treats the length as unsigned, so replies of up to 65535 bytes are read; a
			// signed value would turn lengths above 32767 negative.
			int reallen = BytesUtil.getShort(header) & 0xFFFF;
			logger.info("预计接收的有效报文长度："+reallen);


			byte[] totalrcvMsg = new byte[reallen];//实际接收的报文
			input.readFully(totalrcvMsg);
			logger.info("实际接收的报文长度："+reallen+"实际接收的报文内容："+BytesUtil.bcdToString(totalrcvMsg));

			int bufferLen = 0;
			// The TLV body starts after the first 11 bytes of the reply; a 50-byte reply yields a
			// 39-byte body, and anything shorter than 11 returns null without closing the socket.
			if(reallen>=11){
				bufferLen = reallen-11;
			}
			else{
				logger.error("报文长度错误");
				return null;
			}

			byte[] rcvMsg = new byte[bufferLen];//截取后真正的报文体
			System.arraycopy(totalrcvMsg, 11, rcvMsg, 0, bufferLen);//跳过头11个字节

			logger.info("报文体内容："+BytesUtil.bcdToString(rcvMsg));
			Map<String,byte[]> decodeMap = TlvUtil.decodingTLV(rcvMsg);

			String logStr = TlvUtil.printLogStr(rcvMsg);
			logger.info("服务端应答日志:"+logStr);

			Tlv<TagBinaryValue<byte[]>> binaryTlv = new TagBinaryValue<byte[]>();
			Tlv<TagHexValue<Integer>> hexTlv = new TagHexValue<Integer>();
			String rc = new String(binaryTlv.setTag("9F0F").getValue(decodeMap));
			
			int totalLen;
			int downloadLen;
			if(!"00".equals(rc)){//返回码不是00则下载失败
				resultLog.setResult("1");

				logger.error("下载失败,返回码为："+rc);
				// For these return codes the whole package directory is removed, and a save path
				// of "-1" marks the result so the caller can tell this case from an ordinary
				// failure.
				if ("D1".equals(rc) || "D2".equals(rc) || "01".equals(rc) || "16".equals(rc)) {
					if (!FileOptUtil.deleteDir(new File(CommonConst.getAppPackagePath(strategy)).getParentFile())) {
						FileOptUtil.deleteDir(new File(CommonConst.getAppPackagePath(strategy)).getParentFile());
					}
					resultLog.setSavePath("-1");
				}

				return resultLog;
			}
			else{
				//下载开始位置
				int startPos = Integer.parseInt(hexTlv.setTag("9F2B").getValue(decodeMap).toString());

				//预计文件的总大小
				totalLen = Integer.parseInt(hexTlv.setTag("9F25").getValue(decodeMap).toString());
				
				//下载内容长度   实际返回的文件内容长度
				downloadLen = Integer.parseInt(hexTlv.setTag("9F2D").getValue(decodeMap).toString());
				
				//文件名称或者后缀名称
				String fileSuffix = new String(binaryTlv.setTag("9F24").getValue(decodeMap));

				resultLog.setFileType(new String(fileSuffix).trim());

				logger.info("offset:"+offset);
				logger.info("下载起始位置:"+startPos);
				logger.info("预计文件的总大小size:"+totalLen);
				logger.info("下载内容长度:"+downloadLen);
				logger.info("文件后缀名称:"+fileSuffix);

				resultLog.setBegintime(CommonUtils.getCurrentDate("yyyyMMddHHmmss"));
			}

			logger.info("应用将要下载的路径："+resultLog.getSavePath());
			
			// "rwd" mode writes file content to storage on each write, so bytes already received
			// survive an interrupted transfer for the next resume.
			randomFile = new RandomAccessFile(resultLog.getSavePath(), "rwd");//获取随机访问文件，创建缓冲区
			byte[] buffer = new byte[2048];
			int length = 0;		
			double sum;

			DecimalFormat decimalFormat = new DecimalFormat("0.00");

			sendMessage(102,"正在下载应用程序...0.0%");//进度条

			// When the local offset already equals the total size, nothing is read and the check
			// below reports success.
			if(offset < totalLen){
				if(downloadLen != 0){
					randomFile.seek(offset);//设置写入偏移量
					logger.info("开始下载....");

					try{
						// Each read is capped at the bytes still missing, so nothing past totalLen
						// is written. With totalLen 5000 and offset 4000, at most 1000 bytes are
						// read; the loop also stops at end of stream.
						while ((length = input.read(buffer, 0, (int) Math.min(buffer.length, (long) totalLen - offset))) != -1) { 
							randomFile.write(buffer, 0, length);//随机写入
							sum = offset + length;
							offset = Integer.valueOf((int) sum);
							sendMessage(102,"正在下载应用程序..."+decimalFormat.format(sum*100/totalLen)+"%");

							logger.debug(offset);
							if (offset >= totalLen) {
								logger.info("equal");
								break;
							}
						}
					}
					catch(Exception ex){
						ex.printStackTrace();
						logger.error(ex.toString());
					}

					logger.info("下载结束....");

					logger.info("应用最后的累计长度："+offset);
				}
			}
			else if(offset > totalLen){//下载报文内容跟本地保存的文件内容不一致
				logger.error("下载的起始位置大于总大小");
			}

			resultLog.setEndtime(CommonUtils.getCurrentDate("yyyyMMddHHmmss"));

			// Success means the offset reached exactly the size the server announced.
			if(offset == totalLen){
				resultLog.setResult("0");
				System.out.println("下载成功");
				logger.info("应用下载成功");
			}
			else{//下载失败

				resultLog.setResult("1");
				logger.info("应用下载失败");
			}
		}
		catch (Exception ex) {
			logger.error("下载文件内容异常",ex);
			resultLog.setResult("1");
		}
		finally {
			// The socket and file are closed on every path, including early returns, so each
			// download needs a fresh connect and send.
			close();
		}

		return resultLog;
	}

	public boolean close(){
		// Resources are closed in order file, input, output, socket, and each field is nulled so
		// calling close again does nothing.
		try{
			if(randomFile != null){
				randomFile.close();
				randomFile = null;
			}

			if(input != null){
				input.close();
				input = null;
			}

			if(output != null){
				output.close();
				output = null;
			}		

			if(socket != null){
				socket.close();
				socket = null;
			}
		}
		catch(Exception ex){
			logger.error("下载线程关闭Socket及输入输出流异常",ex);
			return false;
		}

		return true;
	}

	public void sendMessage(int uMsg, String message)
	{
		// Forwards the message text to the callback only when one was supplied.
		if(mCallback != null){
			mCallback.onProgressMessage(message);
		}
	}
}
