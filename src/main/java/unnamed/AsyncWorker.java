/*
 * Runs one of three background jobs picked by the mode given to the constructor. Mode 0 waits two
 * seconds, then on the UI thread applies an intro screen's user id, password and auto-login values
 * and picks channel list, service start or login screen. Mode 1 downloads a logo over HTTP or
 * HTTPS, Base64-encodes it and stores it in the service's settings. Any other mode reads the first
 * URI record from an NFC tag and hands it to the root activity. The context is cast to
 * IntroActivity, PTTService or RootActivity by mode, so the wrong kind throws ClassCastException.
 */
package unnamed;

import android.content.ContextWrapper;
import android.content.Intent;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.IntroActivity;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;

public final class AsyncWorker extends AsyncTask<Object, Object, Object> {
   /**
    * Mode 0 is the delayed login decision, 1 is the logo download, and every other value is the
    * NFC read; each callback switches on it.
    */
   public final int mode;
   /**
    * One reference holds every context kind; each mode casts it to the class that mode needs.
    */
   public final ContextWrapper context;

   @Override
   public void onProgressUpdate(Object[] values) {
      // Mode 1 discards the percentages that downloadLogo publishes, so download progress is never
      // shown; other modes use the base handler.
      switch(this.mode) {
         case 1:
            break;
         default:
            super.onProgressUpdate(values);
      }
   }

   @Override
   public Object doInBackground(Object[] params) {
      switch(this.mode) {
         case 0:
            try {
               // The two-second pause is the whole background job; onPostExecute then runs the
               // login routing. An interrupt is printed and the pause ends early.
               Thread.sleep(2000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            return null;
         case 1:
            String[] urls = (String[])params;

            try {
               // The first attempt trusts the platform's default certificate store.
               this.downloadLogo(false, urls);
            } catch (SSLHandshakeException e) {
               e.printStackTrace();

               // A message naming CertPathValidatorException means the server chain was not
               // trusted, so up to two attempts use the embedded CA; any other handshake failure
               // gets one more default attempt. A null message throws here and lands in the catch
               // below.
               try {
                  // Retry with the bundled CA when the server certificate path is not trusted
                  if (e.getMessage().indexOf("java.security.cert.CertPathValidatorException") >= 0) {
                     try {
                        this.downloadLogo(true, urls);
                     } catch (Exception firstRetryError) {
                        DLog.log("PTTService", "DownloadFileFromURL doProcess Exception : " + firstRetryError.getMessage());
                        this.downloadLogo(true, urls);
                     }
                  } else {
                     this.downloadLogo(false, urls);
                  }
               } catch (Exception retryError) {
                  retryError.printStackTrace();
               }
            } catch (Exception e) {
               e.printStackTrace();

               try {
                  this.downloadLogo(false, urls);
               } catch (Exception retryError) {
                  retryError.printStackTrace();
               }
            }

            // The download keeps its result in settings, so onPostExecute receives null in this
            // mode.
            return null;
         default:
            Tag[] tags = (Tag[])params;
            RootActivity rootActivity = (RootActivity)this.context;

            try {
               // Ndef.get returns null for tags without NDEF support, and then nothing is read and
               // null is returned.
               Ndef ndef = Ndef.get(tags[0]);
               if (ndef != null) {
                  NdefRecord[] records = ndef.getCachedNdefMessage().getRecords();
                  int count = records.length;

                  for(int i = 0; i < count; ++i) {
                     // Only records with TNF 1 (well-known) and the URI type are used; other
                     // records are skipped.
                     NdefRecord record = records[i];
                     // Well-known URI records only
                     if (record.getTnf() == 1 && Arrays.equals(record.getType(), NdefRecord.RTD_URI)) {
                        try {
                           String url = record.toUri().toString();
                           // The handler gets a lower-cased copy while the original text is
                           // returned, e.g. "Tag:ABC" is handled as "tag:abc" and logged as
                           // "Tag:ABC".
                           rootActivity.handleNfcTag(url.toLowerCase());
                           // The first usable URI record wins; later records on the tag are
                           // ignored.
                           return url;
                        } catch (Exception e) {
                           e.getStackTrace();
                           DLog.log(rootActivity.logTag, "NdefReaderTask Exception : " + e.getMessage());
                        }
                     }
                  }
               }
            } catch (Exception e) {
               e.getStackTrace();
            }

            return null;
      }
   }

   /**
    * Reads urls[0] fully into memory, publishing a percentage per chunk, then writes the Base64
    * text under KEY_LOGODATA in the service's settings. useBundledCa picks a trust store holding
    * only the embedded certificate instead of the platform default. Further urls are ignored.
    */
   public void downloadLogo(boolean useBundledCa, String... urls) throws IOException {
      PTTService service = (PTTService)this.context;
      URL url = new URL(urls[0]);
      String logoData = null;

      try {
         // The new context goes into the static PTTService.sslContext before init, so that shared
         // field is replaced on every download and code reading it sees this instance.
         SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
         PTTService.sslContext = sslContext;
         if (sslContext == null) {
            sslContext = SSLContext.getInstance("TLS");
            PTTService.sslContext = sslContext;
         }

         // An in-memory KeyStore with just the embedded certificate feeds the trust manager, so
         // only chains ending at that certificate pass the handshake.
         if (useBundledCa) {
            ByteArrayInputStream certStream = new ByteArrayInputStream("-----BEGIN CERTIFICATE-----\nMIIDhzCCAm8CCQDrL3ZM0widljANBgkqhkiG9w0BAQsFADCBhzELMAkGA1UEBhMC\nS1IxDjAMBgNVBAgMBVNlb3VsMQ4wDAYDVQQHDAVTZW91bDESMBAGA1UECgwJSU1Q\nVFQgSW5jMQ4wDAYDVQQLDAVTYWxlczEXMBUGA1UEAwwOUHJvUFRUMiBSb290Q0Ex\nGzAZBgkqhkiG9w0BCQEWDGNzQGltcHR0LmNvbTAgFw0yMDA4MTMwNDM3MzRaGA8y\nMTIwMDcyMDA0MzczNFowgYAxCzAJBgNVBAYTAktSMQ4wDAYDVQQIDAVTZW91bDEO\nMAwGA1UEBwwFU2VvdWwxEjAQBgNVBAoMCUlNUFRUIEluYzEOMAwGA1UECwwFU2Fs\nZXMxEDAOBgNVBAMMB1Byb1BUVDIxGzAZBgkqhkiG9w0BCQEWDGNzQGltcHR0LmNv\nbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALK5J6xauxSf1gFw4MmV\neT1Nbt8JphzrC1SR+fLUiqjP4Y73jhwK6w+F3OjzeOPe+ADdcXn9r1Wv4tgpjbQq\nwS9RwpaKSmT7TzDfBa8w7p7ST69EQyqTrJwc2Ad/tB9NnNb26GSfD7jCwvR+J9J8\nle9q6MhCutY0NQgXzJIgJhuzfJrx5ODzQskxU3IgRAHzKUXm8GJBkmaRteWHsiIt\n+Kc8uHwQ3pcdR9q2cbhQUbFmICmXpzQleXKHtdiJ2Gma2b2SyWGm2qYgnhV1XJW1\nAIdlnCulna32pzgrb1Yluo8jeXd8ZZVlWIIVOE7aV8DYgM4RSD1G1E+ZenN5dHdl\nQDkCAwEAATANBgkqhkiG9w0BAQsFAAOCAQEAJRyh1O8IoJ1EV27Lxznp8Gwukkz1\nmViZsUn/iArjGHF1ELcIzLYd9UKUMMhPkZ1nAOsAtJh0qVhUxsrhUfuS55/Selsf\nlVfneV6JuW09jPyDuMgrET7MHhOiuDnJGRjvV8HWydpll7eeBkPIZsvnh+YLBMjx\nl0n12cqLN7n+AxMzoMAutDMqZl/uHW6FDQt0H4NKQxtnV9h2cJgUDu+dvWX8mBrA\nMD+Ii11QnppaTWN1KYokrpr9gYQbaVR5TSOnbgqqJUjaaOS6D70V8lsRP1Ki9XiY\niNTCwFHWEh9CpPOxHVw5ycH++IcbORrQypRzZDVHOiWfUNByvJVYqvH01A==\n-----END CERTIFICATE-----".getBytes());
            X509Certificate certificate = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(certStream);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments creates an empty store; a KeyStore must be loaded before
            // setCertificateEntry or it throws KeyStoreException.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            PTTService.sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
         } else {
            // Null arguments make the context use the default key and trust managers.
            sslContext.init(null, null, null);
         }
      } catch (NoSuchAlgorithmException e) {
         // Setup exceptions are not rethrown; the download continues with whatever
         // PTTService.sslContext now holds.
         e.getMessage();
      } catch (CertificateException e) {
         e.getMessage();
      } catch (KeyStoreException e) {
         e.getMessage();
      } catch (IOException e) {
         e.getMessage();
      } catch (KeyManagementException e) {
         e.getMessage();
      }

      URLConnection connection = url.openConnection();
      // Only URLs beginning with "https", in any case, get the shared socket factory and the
      // hostname check that defers to the platform default verifier; plain HTTP connections are
      // used as opened.
      if (urls[0].toLowerCase().startsWith("https")) {
         SSLContext sharedContext = PTTService.sslContext;
         if (sharedContext != null) {
            ((HttpsURLConnection)connection).setSSLSocketFactory(sharedContext.getSocketFactory());
         }

         ((HttpsURLConnection)connection).setHostnameVerifier((hostname, session) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session));
      }

      InputStream input = null;
      try {
      connection.connect();
      // getContentLength returns -1 when the server sends no length header.
      int contentLength = connection.getContentLength();
      input = new BufferedInputStream(connection.getInputStream(), 8192);
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      long total = 0L;

      while(true) {
         int read = input.read(buffer);
         if (read == -1) {
            break;
         }

         String[] progress = new String[1];
         total += (long)read;
         // Percent is 100 times bytes so far over the content length, e.g. 2048 of 8192 gives
         // "25". A length of -1 yields negative values, and 0 throws ArithmeticException from the
         // long division.
         progress[0] = "" + (int)(100L * total / contentLength);
         this.publishProgress(progress);
         output.write(buffer, 0, read);
      }

      output.close();
      input.close();
      byte[] data = output.toByteArray();
      AppSettings settings = service.appSettings;
      if (data != null) {
         logoData = Base64.encodeToString(data, 0);
      }

      // Base64 flag 0 is DEFAULT, which puts line breaks into the stored text.
      settings.putStringPreference("KEY_LOGODATA", logoData);
      } finally {
         // The finally block closes the stream and disconnects even when reading or storing
         // throws.
         if (input != null) {
            input.close();
         }

         if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection)connection).disconnect();
         }
      }
   }

   public AsyncWorker(ContextWrapper context, int callType) {
      this.mode = callType;
      this.context = context;
   }

   @Override
   public void onPreExecute() {
      switch(this.mode) {
         case 1:
            super.onPreExecute();
            break;
         default:
            super.onPreExecute();
      }
   }

   @Override
   public void onPostExecute(Object result) {
      // Runs on the UI thread after doInBackground; mode 0 routes the intro screen, and the
      // default mode logs the NFC URL returned.
      switch(this.mode) {
         case 0:
            IntroActivity activity = (IntroActivity)this.context;
            // The user id read through the RootActivity type is copied into activity.userId only
            // when non-null.
            String receivedUserId = ((RootActivity) activity).userId;
            if (receivedUserId != null) {
               activity.userId = receivedUserId;
            }

            String autoLogin = activity.autoLogIn;
            // Auto-login counts as on when the flag contains "true" in any case, e.g. "True"
            // enables it; null leaves the setting unchanged.
            if (autoLogin != null && autoLogin.toLowerCase().contains("true")) {
               RootActivity.appConfig2.setAutoLogin(true);
            }

            String userId = ((RootActivity) activity).userId;
            // A non-blank user id is saved as KEY_USERID and shown as the account title only when
            // auto-login is on.
            if (userId != null && !userId.trim().equals("")) {
               String userIdAutoLogin = activity.autoLogIn;
               if (userIdAutoLogin != null && userIdAutoLogin.toLowerCase().contains("true")) {
                  RootActivity.appState.putStringPref("KEY_USERID", ((RootActivity) activity).userId);
                  RootActivity.appState.userAccount.title = ((RootActivity) activity).userId;
               }
            }

            // With an encrypted password and auto-login on, both it and the plain password are
            // stored. Without one, the branch below derives the stored form from the plain
            // password by Util.sha512. Either way displayName ends up holding the value read back
            // below.
            String password = activity.encryptedUserPassword;
            String passwordAutoLogin;
            if (password != null && !password.trim().equals("") && (passwordAutoLogin = activity.autoLogIn) != null
                  && passwordAutoLogin.toLowerCase().contains("true")) {
               RootActivity.appState.putStringPref("KEY_USER_PASSWORD", activity.encryptedUserPassword);
               PttRepository repository = RootActivity.appState;
               repository.userAccount.displayName = activity.encryptedUserPassword;
               repository.putStringPref("KEY_USER_PLAIN_PASSWORD", activity.userPassword);
               RootActivity.appState.userAccount.plainPassword = activity.userPassword;
            } else {
               // Only a plain password was supplied: store its encoded form as well
               String plainPassword = activity.userPassword;
               if (plainPassword != null && !plainPassword.trim().equals("")) {
                  String plainAutoLogin = activity.autoLogIn;
                  if (plainAutoLogin != null && plainAutoLogin.toLowerCase().contains("true")) {
                     RootActivity.appState.putStringPref("KEY_USER_PASSWORD", Util.sha512(activity.userPassword));
                     RootActivity.appState.userAccount.displayName = Util.sha512(activity.userPassword);
                     RootActivity.appState.putStringPref("KEY_USER_PLAIN_PASSWORD", activity.userPassword);
                     RootActivity.appState.userAccount.plainPassword = activity.userPassword;
                  }
               }
            }

            try {
               // Read after the branches above so it reflects any password just stored.
               String storedPassword = RootActivity.appState.userAccount.displayName;
               // Automatic start needs auto-login on, a non-empty user id and a non-zero server
               // type; otherwise the login screen opens. A null user id throws here, and the catch
               // below only prints it, so no screen is opened.
               if (RootActivity.appConfig2.isAutoLogin() && activity.userId.length() != 0 && RootActivity.appState.getServerType() != 0) {
                  String autoStartFlag = RootActivity.appConfig.autoStart;
                  // autoStart is compared exactly with "true", unlike the case-insensitive
                  // auto-login test; any other non-null value sends the user to login, and null
                  // lets the automatic path go on.
                  if (autoStartFlag != null && !autoStartFlag.equals("true")) {
                     activity.goToLogin();
                  } else if (RootActivity.appState.isUseOnlyMobileNetwork()) {
                     // In mobile-only mode the service is started only with a SIM present and
                     // mobile data on; otherwise login opens.
                     if (activity.hasSimCard() && activity.isMobileDataEnabled()) {
                        // When already connected, the channel list opens and the intro activity
                        // finishes instead of starting the service again.
                        if (RootActivity.buddyStore.connected) {
                           activity.startActivity(new Intent(activity, ChannelList.class));
                           activity.finish();
                        } else if (!activity.userId.equals("") && storedPassword != null && !storedPassword.equals("")) {
                           // From API 26 (Android O) the service must start in the foreground, and
                           // talking is set only on that path; older versions use startService.
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                              ServiceLauncher.startForegroundService(activity, new Intent(activity, com.lorletra.proptt.embedded.service.PTTService.class));
                              RootActivity.appState.talking = true;
                           } else {
                              activity.startService(new Intent(activity, com.lorletra.proptt.embedded.service.PTTService.class));
                           }
                        } else {
                           activity.goToLogin();
                        }
                     } else {
                        activity.goToLogin();
                     }
                  } else if (RootActivity.buddyStore.connected) {
                     activity.startActivity(new Intent(activity, ChannelList.class));
                     activity.finish();
                  } else if (!activity.userId.equals("") && storedPassword != null && !storedPassword.equals("")) {
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceLauncher.startForegroundService(activity, new Intent(activity, com.lorletra.proptt.embedded.service.PTTService.class));
                        RootActivity.appState.talking = true;
                     } else {
                        activity.startService(new Intent(activity, com.lorletra.proptt.embedded.service.PTTService.class));
                     }
                  } else {
                     activity.goToLogin();
                  }
               } else {
                  activity.goToLogin();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 1:
            ArrayList activities = PTTService.getActivities();

            for(int i = 0; i < activities.size(); ++i) {
               ((RootActivity)activities.get(i)).getClass();
            }
            break;
         default:
            // Null means no usable URI record was found, so nothing is logged.
            String value = (String)result;
            if (value != null) {
               DLog.log(((RootActivity)this.context).logTag, "onPostExecute result : ".concat(value));
            }
      }
   }
}
