/*
 * Handles a finished HTTP request according to the kind of object it was created for. Type 0 sets
 * up a CoreFileChannel, type 1 the channel of a VideoDownloadTask, type 2 the channel of an
 * UploadChannelRunnable, and any other type processes a provisioning reply for an AppContext2. The
 * three channel cases act on a successful 200 reply: they read IP, Port, UseSSL and OTP from its
 * JSON body, store them on the channel, and open a TCP client through the channel's network
 * controller tagged with the channel id. The provisioning case stores user and session data on the
 * AppContext2 and reports a provisioning summary to its event listener. It then connects to the
 * server named in the reply, or reports a disconnect reason if anything fails.
 */
package unnamed;

import com.lorletra.propttsdk.events.PTTClientEvent;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.URLDecoder;
import com.lorletra.propttsdk.utils.Util;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpResponseHandler extends CacheEnv {

    /**
     * Selects which cast of target onResponse performs; the type and the target class must match
     * or the cast throws ClassCastException, since no cast sits inside a try.
     */
    public final int type;

    public final Object target;

    public HttpResponseHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onResponse(boolean failed, int statusCode, String body, String url) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                CoreFileChannel coreFileChannel = (CoreFileChannel) obj;
                // A failed request or any status other than 200 leaves the channel untouched and
                // raises no event in this case.
                if (!failed && statusCode == 200) {
                    try {
                        JSONObject json = new JSONObject(body);
                        coreFileChannel.serverIp = json.getString("IP");
                        coreFileChannel.port = json.getInt("Port");
                        // UseSSL and OTP are optional here and fall back to false and the empty
                        // string when absent.
                        coreFileChannel.useSsl = false;
                        if (json.has("UseSSL")) {
                            coreFileChannel.useSsl = json.getBoolean("UseSSL");
                        }
                        coreFileChannel.otp = "";
                        if (json.has("OTP")) {
                            coreFileChannel.otp = json.getString("OTP");
                        } else {
                            DLog.log(coreFileChannel.tag, "startStream OTPToken : No OTP $$$$$$$$$$$$$$$$$$$ <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                        }
                        // Uses the values just parsed, so they must be set before this call; a
                        // JSON error anywhere above skips it and is only printed.
                        TcpClient client = CoreFileChannel.getControllerRef(coreFileChannel).network.createClient("FS", coreFileChannel.serverIp, coreFileChannel.port, coreFileChannel.useSsl, coreFileChannel.otp, 10, coreFileChannel);
                        coreFileChannel.connection = client;
                        // The break leaves the switch; a null client falls through to the same
                        // break, so no connection id is set and no event is raised.
                        if (client != null) {
                            client.connectionId = CoreFileChannel.getChannelIdRef(coreFileChannel);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                // Type 1 reaches its CoreFileChannel through the task's channel field and, unlike
                // type 0, reports failures to the channel's event listener.
                CoreFileChannel coreFileChannel2 = ((VideoDownloadTask) obj).channel;
                if (!failed && statusCode == 200) {
                    try {
                        JSONObject json2 = new JSONObject(body);
                        coreFileChannel2.serverIp = json2.getString("IP");
                        coreFileChannel2.port = json2.getInt("Port");
                        coreFileChannel2.useSsl = false;
                        if (json2.has("UseSSL")) {
                            coreFileChannel2.useSsl = json2.getBoolean("UseSSL");
                        }
                        // Unlike type 0, a missing OTP keeps whatever otp the channel already
                        // held.
                        if (json2.has("OTP")) {
                            coreFileChannel2.otp = json2.getString("OTP");
                        }
                        coreFileChannel2.connection = CoreFileChannel.getController(coreFileChannel2).network.createClient("FS", coreFileChannel2.serverIp, coreFileChannel2.port, coreFileChannel2.useSsl, coreFileChannel2.otp, 10, coreFileChannel2);
                        TcpClient client2 = coreFileChannel2.connection;
                        // A null client is not reported: control drops out of the try to the break
                        // after this if/else.
                        if (client2 != null) {
                            client2.connectionId = CoreFileChannel.getChannelId(coreFileChannel2);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (coreFileChannel2.getEvent() != null) {
                            coreFileChannel2.getEvent().onFileChannelError(coreFileChannel2, 41000, "FileChannel has disconnected.");
                        }
                    }
                } else if (coreFileChannel2.getEvent() != null) {
                    coreFileChannel2.getEvent().onFileChannelError(coreFileChannel2, 41000, "FileChannel has disconnected.");
                }
                break;
            case 2:
                // Type 2 follows type 1 but for an UploadFileChannel, reporting failures through
                // onUploadChannelError.
                UploadFileChannel uploadFileChannel = ((UploadChannelRunnable) obj).channel;
                if (!failed && statusCode == 200) {
                    try {
                        JSONObject json3 = new JSONObject(body);
                        // The reply's IP, Port and UseSSL go into ownerIdentifier, mode and
                        // stopped, which createClient receives in the positions the other channel
                        // cases fill with serverIp, port and useSsl.
                        uploadFileChannel.ownerIdentifier = json3.getString("IP");
                        uploadFileChannel.mode = json3.getInt("Port");
                        uploadFileChannel.stopped = false;
                        if (json3.has("UseSSL")) {
                            uploadFileChannel.stopped = json3.getBoolean("UseSSL");
                        }
                        if (json3.has("OTP")) {
                            uploadFileChannel.otp = json3.getString("OTP");
                        }
                        // Opened with the tag "US" instead of the "FS" of types 0 and 1.
                        uploadFileChannel.tcpConnection = UploadFileChannel.getControllerHolder(uploadFileChannel).network.createClient("US", uploadFileChannel.ownerIdentifier, uploadFileChannel.mode, uploadFileChannel.stopped, uploadFileChannel.otp, 10, uploadFileChannel);
                        TcpClient client3 = uploadFileChannel.tcpConnection;
                        if (client3 != null) {
                            client3.connectionId = UploadFileChannel.getChannelId(uploadFileChannel);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (UploadFileChannel.getEventListener(uploadFileChannel) != null) {
                            UploadFileChannel.getEventListener(uploadFileChannel).onUploadChannelError(uploadFileChannel, 41000, "FileChannel has disconnected.");
                        }
                    }
                } else if (UploadFileChannel.getEventListener(uploadFileChannel) != null) {
                    UploadFileChannel.getEventListener(uploadFileChannel).onUploadChannelError(uploadFileChannel, 41000, "FileChannel has disconnected.");
                }
                break;
            default:
                AppContext2 appContext2 = (AppContext2) obj;
                // The failed flag is appended directly, giving for example
                // HTTP,connect,PROVISION_RESfalse.
                appContext2.log("NET", "HTTP,connect,PROVISION_RES" + failed);
                SdkPreferences sdkPreferences = appContext2.preferences;
                // A failed request is reported as disconnect reason 0 without looking at the body
                // or status.
                if (failed) {
                    try {
                        PTTClientEvent pTTClientEvent = appContext2.eventListener;
                        if (pTTClientEvent != null) {
                            pTTClientEvent.onDisconnected(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Parsed once up front; if the body is not JSON, response stays null and the
                    // status check below treats the reply as an error even on 200.
                    JSONObject response = null;
                    // These fields are captured before the status is checked, so a refusal reply
                    // still updates the tokens and the login-state flags.
                    try {
                        response = new JSONObject(body);
                        if (response.has("PasswordToken")) {
                            appContext2.passwordToken = response.getString("PasswordToken");
                        }
                        if (response.has("SessionKey")) {
                            appContext2.sessionKey = response.getString("SessionKey");
                        }
                        // what a refusal (reason 7) asks the login screens for
                        PttRepository loginState = PttRepository.getInstance(appContext2.context);
                        loginState.captchaRequired = response.optBoolean("CaptchaRequired");
                        loginState.onlineLoginRequired = response.optBoolean("OnlineLoginRequired");
                        // The null fallback leaves captchaErrorCode null, not empty, when the
                        // reply has no such key.
                        loginState.captchaErrorCode = response.optString("CaptchaErrorCode", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Worked case: status 200 with a body that is not JSON leaves response null
                    // and reaches the else branch, which reports reason 5.
                    if (statusCode == 200 && response != null) {
                        // The raw body is kept before any required field is read, so it is stored
                        // even when parsing below fails.
                        appContext2.responseBody = body;
                        try {
                            // UserID, IP, Port and UseSSL are required: a missing one makes
                            // getString, getInt or getBoolean throw JSONException. That skips
                            // onProvisioned and connectServer and reports reason 0 instead, while
                            // fields assigned before the throw keep their new values.
                            appContext2.userId = response.getString("UserID");
                            // Reset to empty so an earlier value does not survive when the reply
                            // omits UserName.
                            appContext2.userName = "";
                            if (response.has("UserName")) {
                                appContext2.userName = response.getString("UserName");
                            }
                            if (response.has("UserDBID")) {
                                appContext2.userDbId = response.getInt("UserDBID");
                            }
                            // User ids starting with * get a locally stored name instead of the
                            // reply's. When the store is empty, a generated name is saved, so
                            // later provisions reuse it.
                            if (appContext2.userId.startsWith("*")) {
                                String storedName = sdkPreferences.getString("sdk_my_name", "");
                                appContext2.userName = storedName;
                                if (storedName.isEmpty()) {
                                    appContext2.userName = Util.generateUserName();
                                    sdkPreferences.putString("sdk_my_name", appContext2.userName);
                                }
                            }
                            String ip = response.getString("IP");
                            int port = response.getInt("Port");
                            boolean useSsl = response.getBoolean("UseSSL");
                            if (response.has("RequiredLocation")) {
                                appContext2.locationEnabled = response.getBoolean("RequiredLocation");
                            } else {
                                appContext2.locationEnabled = false;
                            }
                            // Collects the reply fields the listener is told about; optional keys
                            // are copied only when present, so absent ones are missing from the
                            // JSON rather than null.
                            JSONObject provisionInfo = new JSONObject();
                            provisionInfo.put("UserId", appContext2.userId);
                            provisionInfo.put("UserName", appContext2.userName);
                            provisionInfo.put("UserDBID", appContext2.userDbId);
                            if (response.has("UserType")) {
                                provisionInfo.put("UserType", response.getInt("UserType"));
                            }
                            if (response.has("NationCode")) {
                                provisionInfo.put("NationCode", response.getString("NationCode"));
                            }
                            if (response.has("MinAppVersion")) {
                                provisionInfo.put("MinAppVersion", response.getString("MinAppVersion"));
                            }
                            if (response.has("LastAppVersion")) {
                                provisionInfo.put("LastAppVersion", response.getString("LastAppVersion"));
                            }
                            if (response.has("UpgradeURL")) {
                                provisionInfo.put("UpgradeURL", response.getString("UpgradeURL"));
                            }
                            if (response.has("ExpireTime")) {
                                provisionInfo.put("ExpireTime", response.getString("ExpireTime"));
                            }
                            if (response.has("FAQURL")) {
                                provisionInfo.put("FAQURL", response.getString("FAQURL"));
                            }
                            if (response.has("CheckedEmail")) {
                                provisionInfo.put("CheckedEmail", response.getString("CheckedEmail"));
                            }
                            if (response.has("UserEmail")) {
                                provisionInfo.put("UserEmail", response.getString("UserEmail"));
                            }
                            if (response.has("NewNotificationCount")) {
                                provisionInfo.put("NewNotificationCount", response.getString("NewNotificationCount"));
                            }
                            if (response.has("NewsCount")) {
                                provisionInfo.put("NewsCount", response.getString("NewsCount"));
                            }
                            if (response.has("Homepage")) {
                                provisionInfo.put("Homepage", response.getString("Homepage"));
                            }
                            if (response.has("RequiredLocation")) {
                                provisionInfo.put("RequiredLocation", response.getString("RequiredLocation"));
                            }
                            if (response.has("LogoID")) {
                                provisionInfo.put("LogoID", response.getString("LogoID"));
                            }
                            if (response.has("LogoURL")) {
                                // LogoURL is the one field URL-decoded before it is passed on.
                                provisionInfo.put("LogoURL", URLDecoder.decode(response.getString("LogoURL")));
                            }
                            if (response.has("EnableVideoSharing")) {
                                provisionInfo.put("EnableVideoSharing", response.getString("EnableVideoSharing"));
                            }
                            if (response.has("EnableMultiVideoSharing")) {
                                provisionInfo.put("EnableMultiVideoSharing", response.getString("EnableMultiVideoSharing"));
                            }
                            if (response.has("EnablePush")) {
                                provisionInfo.put("EnablePush", response.getString("EnablePush"));
                            }
                            if (response.has("RecommendAppVersion")) {
                                provisionInfo.put("RecommendAppVersion", response.getString("RecommendAppVersion"));
                            }
                            if (response.has("EnableLocationDevice")) {
                                provisionInfo.put("EnableLocationDevice", response.getString("EnableLocationDevice"));
                            }
                            if (response.has("ProvisionToken")) {
                                String provisionToken = response.getString("ProvisionToken");
                                // Any ProvisionToken whose length is not 64 is replaced by a fixed
                                // 64-character value, so listeners always see that length when the
                                // key is present.
                                if (provisionToken.length() != 64) {
                                    provisionToken = "1111111111111111111111111111110011111111111111111111111111111100";
                                }
                                provisionInfo.put("ProvisionToken", provisionToken);
                            }
                            // PasswordToken is read again and overrides the value captured
                            // earlier. A missing token, or one not 32 characters long, becomes a
                            // fixed 32-character value, and the result is always added to
                            // provisionInfo.
                            if (response.has("PasswordToken")) {
                                String passwordToken = response.getString("PasswordToken");
                                appContext2.passwordToken = passwordToken;
                                if (passwordToken.length() != 32) {
                                    appContext2.passwordToken = "00400000000000000000000000000000";
                                }
                            } else {
                                appContext2.passwordToken = "00400000000000000000000000000000";
                            }
                            provisionInfo.put("PasswordToken", appContext2.passwordToken);
                            String sessionKey;
                            // A missing SessionKey sets both the stored key and the reported one
                            // to the empty string.
                            if (response.has("SessionKey")) {
                                sessionKey = response.getString("SessionKey");
                                appContext2.sessionKey = sessionKey;
                            } else {
                                appContext2.sessionKey = "";
                                sessionKey = "";
                            }
                            provisionInfo.put("SessionKey", sessionKey);
                            // serverVersion is only overwritten when present, so the closing log
                            // line can show a value from an earlier reply.
                            if (response.has("ServerVersion")) {
                                appContext2.serverVersion = response.getString("ServerVersion");
                                provisionInfo.put("ServerVersion", appContext2.serverVersion);
                            }
                            if (response.has("LastOTACustomID")) {
                                provisionInfo.put("LastOTACustomID", response.getInt("LastOTACustomID"));
                            }
                            if (response.has("LastOTACustomContent")) {
                                provisionInfo.put("LastOTACustomContent", response.getString("LastOTACustomContent"));
                            }
                            if (response.has("LastDeviceCustomID")) {
                                provisionInfo.put("LastDeviceCustomID", response.getInt("LastDeviceCustomID"));
                            }
                            if (response.has("LastDeviceCustomContent")) {
                                provisionInfo.put("LastDeviceCustomContent", response.getString("LastDeviceCustomContent"));
                            }
                            if (response.has("LockSetup")) {
                                provisionInfo.put("LockSetup", response.getString("LockSetup"));
                            }
                            if (response.has("EnableHDAudio")) {
                                provisionInfo.put("EnableHDAudio", response.getString("EnableHDAudio"));
                            }
                            if (response.has("EnableMicroAudio")) {
                                provisionInfo.put("EnableMicroAudio", response.getString("EnableMicroAudio"));
                            }
                            if (response.has("EnableH265")) {
                                provisionInfo.put("EnableH265", response.getString("EnableH265"));
                            }
                            if (response.has("EnforcedPreset")) {
                                provisionInfo.put("EnforcedPreset", response.getString("EnforcedPreset"));
                            }
                            if (response.has("ExtMenu")) {
                                provisionInfo.put("ExtMenu", response.getString("ExtMenu"));
                            }
                            if (response.has("CallApp")) {
                                provisionInfo.put("CallApp", response.getString("CallApp"));
                            }
                            if (response.has("OSMTileServer")) {
                                provisionInfo.put("OSMTileServer", response.getString("OSMTileServer"));
                            }
                            // Reset to null when absent so a value from an earlier reply is not
                            // kept.
                            if (response.has("CryptoType")) {
                                appContext2.cryptoType = response.getString("CryptoType");
                            } else {
                                appContext2.cryptoType = null;
                            }
                            // Only replies from these two host suffixes get a CloudID and a new
                            // serverBaseUrl; other hosts leave both unchanged.
                            if (url.contains(".talkserver.example") || url.contains(".talkserver2.example")) {
                                // The cloud id is the number left in the first host label.
                                try {
                                    String[] hostParts = new URL(url).getHost().split("\\.");
                                    if (hostParts.length > 0) {
                                        // Removing "dev-pv" before "pv" matters: in the other
                                        // order the label dev-pv2 would leave dev-2 instead of 2.
                                        // A bare pv leaves an empty string and CloudID 1. Leftover
                                        // text that is not a number, as from cloudx, makes
                                        // parseInt throw, and CloudID is then left out.
                                        String cloudId = hostParts[0].replace("dev-pv", "").replace("pv", "").replace("cloud", "");
                                        if (cloudId != null && cloudId.length() > 0) {
                                            provisionInfo.put("CloudID", Integer.parseInt(cloudId));
                                        } else {
                                            provisionInfo.put("CloudID", 1);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The port is appended to the end of the whole url: an https url
                                // gets :8080 and any other gets :8088.
                                boolean isHttps = url.toLowerCase().startsWith("https");
                                NetworkController networkController = appContext2.networkController;
                                if (isHttps) {
                                    networkController.serverBaseUrl = url.concat(":8080");
                                } else {
                                    networkController.serverBaseUrl = url.concat(":8088");
                                }
                            }
                            // Listener exceptions are caught here so connectServer still runs
                            // after onProvisioned.
                            try {
                                PTTClientEvent pTTClientEvent2 = appContext2.eventListener;
                                if (pTTClientEvent2 != null) {
                                    pTTClientEvent2.onProvisioned(provisionInfo.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached only after every required field parsed, using the IP, Port
                            // and UseSSL read above.
                            appContext2.networkController.connectServer(ip, port, useSsl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            try {
                                PTTClientEvent pTTClientEvent3 = appContext2.eventListener;
                                if (pTTClientEvent3 != null) {
                                    pTTClientEvent3.onDisconnected(0);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            PTTClientEvent pTTClientEvent4 = appContext2.eventListener;
                            if (pTTClientEvent4 != null) {
                                // Maps the status to a disconnect reason. 0, 404 and 500 give 0;
                                // 403 gives 4; 412 gives 7; 503 gives 9; any other status gives 5.
                                if (statusCode != 0 && statusCode != 404 && statusCode != 500) {
                                    if (statusCode == 403) {
                                        pTTClientEvent4.onDisconnected(4);
                                    } else if (statusCode == 412) {
                                        pTTClientEvent4.onDisconnected(7);
                                    } else if (statusCode == 503) {
                                        pTTClientEvent4.onDisconnected(9);
                                    } else {
                                        pTTClientEvent4.onDisconnected(5);
                                    }
                                } else {
                                    pTTClientEvent4.onDisconnected(0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every non-failed reply, success or not, logging the status and the
                    // current serverVersion.
                    appContext2.log("NET", "HTTP,PROVISION_RES,," + statusCode + ":" + appContext2.serverVersion);
                }
                break;
        }
    }
}
