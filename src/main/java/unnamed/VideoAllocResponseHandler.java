/*
 * Handles a server's reply to an allocation request and opens a TCP client to the endpoint the
 * reply names. mode decides what context holds: 0 a JSON string of extra command fields, 1 a
 * CoreFileChannel, 2 an UploadFileChannel, and any other value a VideoChannelConfig. Mode 0 and
 * the default mode queue a command in owner.pendingCommands under a token. Modes 1 and 2 instead
 * store the reply's endpoint and tokens on the channel passed to createClient. Only a non-error
 * 200 reply leads to a connection.
 */
package unnamed;

import org.json.JSONObject;

public final class VideoAllocResponseHandler extends CacheEnv {

    public final Object context;
    public final int mode;
    public final AppContext2 owner;

    public VideoAllocResponseHandler(AppContext2 owner, Object context, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onResponse(boolean isError, int statusCode, String respMsg, String detail) {
        switch (this.mode) {
            case 0:
            {
                owner.log("PRT", "PTTController,ALLOC_VIDEO_REQ,onResponse:isError : " + isError + " statusCode : " + statusCode);
                // In mode 0, creatingVideoChannel is cleared here on a transport error, a status
                // other than 200, an unusable reply, or when no connection is made. Otherwise a
                // 200 reply leaves it set until the session answers.
                if (!isError) {
                    if (statusCode == 200) {
                        try {
                            // OTP, IP and Port are required, so a missing key throws a
                            // JSONException that is caught below. UseSSL is optional and defaults
                            // to false; for example, a reply with OTP, IP and Port 9000 but no
                            // UseSSL connects to port 9000 without SSL.
                            JSONObject jsonData = new JSONObject(respMsg);
                            String otp = jsonData.getString("OTP");
                            String ip = jsonData.getString("IP");
                            int port = jsonData.getInt("Port");
                            boolean useSsl = jsonData.has("UseSSL") ? jsonData.getBoolean("UseSSL") : false;
                            // The reply's fields are merged with the JSON string in context,
                            // tagged as createVideoChannel, and queued under the OTP.
                            JSONObject params = AppContext2.mergeJson(jsonData, new JSONObject((String) this.context));
                            params.put("commandString", "createVideoChannel");
                            owner.pendingCommands.put(otp, params);
                            TcpClient tcpClient = owner.connectionFactory.createClient("VS", ip, port, useSsl, otp, 0, null);
                            // A null client means no connection was made. Then the pending
                            // command is dropped and the flag is cleared.
                            if (tcpClient != null) {
                                tcpClient.retryCount = 0;
                            } else {
                                owner.pendingCommands.remove(otp);
                                owner.creatingVideoChannel = false;
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                            owner.log("PRT", "PTTController,ALLOC_VIDEO_REQ,onResponse:" + exp.getMessage());
                            owner.creatingVideoChannel = false;
                        }
                    } else {
                        owner.creatingVideoChannel = false;
                    }
                } else {
                    owner.creatingVideoChannel = false;
                }
                break;
            }
            case 1:
            {
                owner.log("PRT", "PTTController,ALLOC_VIDEO_REQ,onResponse:isError : " + isError + " statusCode : " + statusCode);
                // An error or a non-200 reply returns here with nothing changed beyond the log
                // line.
                if (!isError && statusCode == 200) {
                    try {

                        JSONObject jsonData = new JSONObject(respMsg);
                        String otp = jsonData.getString("OTP");
                        String ip = jsonData.getString("IP");
                        int port = jsonData.getInt("Port");
                        String smToken = jsonData.getString("SMToken");
                        boolean useSsl = jsonData.has("UseSSL") ? jsonData.getBoolean("UseSSL") : false;
                        // The channel keeps the reply's endpoint, SSL flag and both tokens and is
                        // then handed to createClient; no pending command is queued in this mode.
                        CoreFileChannel coreChannel = (CoreFileChannel) this.context;
                        coreChannel.serverIp = ip;
                        coreChannel.port = port;
                        coreChannel.useSsl = useSsl;
                        coreChannel.fotp = smToken;
                        coreChannel.otp = otp;
                        final TcpClient tcpClient = owner.connectionFactory.createClient("FS", ip, port, useSsl, otp, 0, coreChannel);
                        if (tcpClient != null) {
                            tcpClient.retryCount = 0;
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        owner.log("PRT", "PTTController,ALLOC_VIDEO_REQ,onResponse:" + exp.getMessage());
                    }
                } else {
                    return;
                }
                break;
            }
            case 2:
            {
                owner.log("PRT", "PTTController,ALLOC_VIDEO_REQ,onResponse:isError : " + isError + " statusCode : " + statusCode);
                if (!isError && statusCode == 200) {
                    try {
                        JSONObject jsonData = new JSONObject(respMsg);
                        String otp = jsonData.getString("OTP");
                        String ip = jsonData.getString("IP");
                        int port = jsonData.getInt("Port");
                        String smToken = jsonData.getString("SMToken");
                        boolean useSsl = jsonData.has("UseSSL") ? jsonData.getBoolean("UseSSL") : false;
                        // Reply values go into the upload channel's fields as named:
                        // ownerIdentifier takes the IP, mode the port, stopped the SSL flag,
                        // uploadOtp the SMToken and otp the OTP.
                        UploadFileChannel uploadChannel = (UploadFileChannel) this.context;
                        uploadChannel.ownerIdentifier = ip;
                        uploadChannel.mode = port;
                        uploadChannel.stopped = useSsl;
                        uploadChannel.uploadOtp = smToken;
                        uploadChannel.otp = otp;
                        TcpClient tcpClient = owner.connectionFactory.createClient("US", ip, port, useSsl, otp, 0, uploadChannel);
                        if (tcpClient != null) {
                            tcpClient.retryCount = 0;
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        owner.log("PRT", "PTTController,ALLOC_VIDEO_REQ,onResponse:" + exp.getMessage());
                    }
                }
                break;
            }
            default:
            {
                // This mode writes no log line, and a failed reply is ignored silently.
                VideoChannelConfig videoChannel = (VideoChannelConfig) this.context;

                if (!isError && statusCode == 200) {
                    try {
                        JSONObject jsonData = new JSONObject(respMsg);
                        String ip = jsonData.getString("IP");
                        int port = jsonData.getInt("Port");
                        boolean useSsl = jsonData.has("UseSSL") ? jsonData.getBoolean("UseSSL") : false;
                        // The queue key and SMToken come from the channel's cmToken, not from the
                        // reply. OTP is copied only when present, so only IP and Port are required
                        // here.
                        String smToken = videoChannel.cmToken;
                        int mediaProfileId = videoChannel.getMediaProfileID();
                        JSONObject params = new JSONObject();
                        if (jsonData.has("OTP")) {
                            params.put("OTP", jsonData.getString("OTP"));
                        }
                        params.put("IP", ip);
                        params.put("Port", port);
                        params.put("UseSSL", useSsl);
                        params.put("SMToken", smToken);
                        params.put("MediaProfileID", mediaProfileId);
                        owner.pendingCommands.put(smToken, params);
                        TcpClient tcpClient = owner.connectionFactory.createClient("VS", ip, port, useSsl, smToken, 10, null);
                        if (tcpClient != null) {
                            // Unlike the other modes, retryCount receives the channel ID instead
                            // of 0.
                            tcpClient.retryCount = videoChannel.getChannelID();
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}
