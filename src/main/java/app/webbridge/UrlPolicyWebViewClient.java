/*
 * Decides where WebView navigation goes and injects a JavaScript bridge into trusted pages. For
 * each navigation, handleUrl lets trusted URLs load in place, sends map, navigation, phone and
 * configured intent-domain links to an outside app, blocks other http and https pages, and hands
 * any other scheme to an outside app. When a trusted page finishes loading, onPageFinished copies
 * the page's stored store name into preferences and installs a script. That script adds push and
 * device details to login-like POST requests and reports login results back to the native
 * interface.
 */
package app.webbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import security.UrlSecurity;
import prefs.AppPreferences;

public class UrlPolicyWebViewClient extends WebViewClient {
    /**
     * Used to start outside activities and to construct the preferences helper.
     */
    public final Context context;

    public UrlPolicyWebViewClient(Context context) {
        this.context = context;
        // The instance is discarded; stored values are later read through static AppPreferences
        // calls.
        new AppPreferences(context);
    }

    /**
     * Opens the trimmed URL with a VIEW intent. Null or blank input does nothing, and any failure,
     * such as no app handling the URI, is logged instead of thrown.
     */
    public final void openExternalUrl(String url) {
        try {
            if (url != null) {
                if (!url.trim().isEmpty()) {
                    String trimmedUrl = url.trim();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(trimmedUrl));
                    // Lets startActivity work when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                    Log.d("b", "External navigation opened: " + trimmedUrl);
                }
            }
        } catch (Throwable th) {
            Log.w("b", "Unable to open external URL: " + url, th);
        }
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String url) {
        // The finished URL must be trusted. The store-name read also checks the WebView's current
        // URL, while the script injection does not.
        if (UrlSecurity.isTrustedUrl(url)) {
            if (webView != null && UrlSecurity.isTrustedUrl(webView.getUrl())) {
                // The result arrives JSON-encoded in StoreNameCallback, which stores it or clears
                // it.
                webView.evaluateJavascript("javascript:window.localStorage.getItem('storeName')", new StoreNameCallback());
            }
            if (webView != null) {
                // The script sets a window flag so it installs once per page, and only when
                // window.Android has getNativePushContext. It copies push and device fields into
                // cookies that last 2592000 seconds (30 days). POST form submits, fetch and
                // XMLHttpRequest calls whose URL contains login, otp, auth, register or similar
                // words get those fields added to the body and as X- headers. Auth tokens or user
                // ids found in their responses or in localStorage go to the native login callback,
                // and a home refresh is scheduled 450 ms later, once per page.
                webView.evaluateJavascript("(function(){if(window.__EXAMPLESHOP_ANDROID_LOGIN_PUSH_BRIDGE__)return;if(!window.Android||typeof window.Android.getNativePushContext!=='function')return;window.__EXAMPLESHOP_ANDROID_LOGIN_PUSH_BRIDGE__=true;function ck(n,v){try{if(v!==undefined&&v!==null&&String(v)!==''){document.cookie=n+'='+encodeURIComponent(String(v))+';path=/;max-age=2592000;SameSite=Lax';}}catch(e){}}function store(c){try{c=c||{};var t=c.push_token||c.fcm_token||c.device_token||'';ck('push_platform',c.platform||'android-store-webview');ck('fcm_platform',c.platform||'android-store-webview');ck('push_device_id',c.device_id||'');ck('fcm_device_id',c.device_id||'');ck('push_installation_id',c.installation_id||'');ck('fcm_installation_id',c.installation_id||'');if(t){ck('push_token',t);ck('fcm_token',t);}}catch(e){}}function ctx(){try{var c=JSON.parse(window.Android.getNativePushContext()||'{}')||{};if(!(c.push_token||c.fcm_token||c.device_token)&&typeof window.Android.refreshNativePushToken==='function'){var t=window.Android.refreshNativePushToken()||'';if(t){c.push_token=t;c.fcm_token=t;c.device_token=t;}}store(c);return c;}catch(e){return {};}}function match(u){u=String(u||'').toLowerCase();return u.indexOf('login')!==-1||u.indexOf('otp')!==-1||u.indexOf('auth')!==-1||u.indexOf('register')!==-1||u.indexOf('registration')!==-1||u.indexOf('signup')!==-1||u.indexOf('customer')!==-1||u.indexOf('store-owner')!==-1||u.indexOf('store_registration')!==-1;}function enrich(o){var c=ctx(),t=c.push_token||c.fcm_token||c.device_token||'';o=o||{};o.platform='android-store-webview';o.app_platform='android-store-webview';o.device_id=c.device_id||o.device_id||'';o.installation_id=c.installation_id||o.installation_id||'';o.from_store_webview=false;o.from_delivery_app=false;o.from_delivery_webview=false;o.from_customer_app=true;o.from_customer_webview=true;o.native_webview=true;o.app_role='customer';o.app_package='com.exampleshop.customer';if(t){o.push_token=t;o.fcm_token=t;o.device_token=t;}return o;}function persist(d){try{if(!d)return;var x=d.data||d.user||d,p={};p.auth_token=d.auth_token||d.token||d.access_token||x.auth_token||x.token||x.access_token||'';p.user_id=d.user_id||d.id||x.user_id||x.id||'';if((p.auth_token||p.user_id)&&window.Android&&(typeof window.Android.onDeliveryLoggedIn==='function'||typeof window.Android.onStoreOwnerLoggedIn==='function')){(window.Android.onDeliveryLoggedIn||window.Android.onStoreOwnerLoggedIn).call(window.Android,JSON.stringify(p));if(typeof window.Android.refreshHomeAfterLogin==='function'&&!window.__EXAMPLESHOP_HOME_REFRESH_AFTER_LOGIN__){window.__EXAMPLESHOP_HOME_REFRESH_AFTER_LOGIN__=true;setTimeout(function(){try{window.Android.refreshHomeAfterLogin(String(p.user_id||''));}catch(_e){}},450);}}}catch(e){}}function enrichForm(form){try{if(!form)return;var o=enrich({});Object.keys(o).forEach(function(k){var el=form.querySelector('[name=\\\"'+k+'\\\"]');if(!el){el=document.createElement('input');el.type='hidden';el.name=k;form.appendChild(el);}el.value=o[k]||'';});}catch(e){}}function patchForms(){try{document.addEventListener('submit',function(e){try{var f=e&&e.target;if(f&&String(f.method||'GET').toUpperCase()==='POST'&&match(f.action||location.href)){enrichForm(f);}}catch(_e){}},true);var P=window.HTMLFormElement&&window.HTMLFormElement.prototype;if(P&&!P.__EXAMPLESHOP_NATIVE_PUSH_SUBMIT__){var rawSubmit=P.submit;P.submit=function(){try{if(String(this.method||'GET').toUpperCase()==='POST'&&match(this.action||location.href)){enrichForm(this);}}catch(_e){}return rawSubmit.apply(this,arguments);};if(P.requestSubmit){var rawRequestSubmit=P.requestSubmit;P.requestSubmit=function(){try{if(String(this.method||'GET').toUpperCase()==='POST'&&match(this.action||location.href)){enrichForm(this);}}catch(_e){}return rawRequestSubmit.apply(this,arguments);};}P.__EXAMPLESHOP_NATIVE_PUSH_SUBMIT__=true;}}catch(e){}}try{ctx();patchForms();}catch(e){}var F=window.fetch;if(F){window.fetch=function(input,init){try{var url=(typeof input==='string')?input:(input&&input.url)||'',m=String((init&&init.method)||'GET').toUpperCase();init=init||{};if(m==='POST'&&match(url)){var h=new Headers(init.headers||{}),c=ctx(),t=c.push_token||c.fcm_token||c.device_token||'';if(t){h.set('X-Push-Token',t);h.set('X-Fcm-Token',t);}h.set('X-Push-Platform','android-store-webview');h.set('X-App-Platform','android-store-webview');h.set('X-App-Role','customer');h.set('X-App-Package','com.exampleshop.customer');if(c.device_id)h.set('X-Device-Id',c.device_id);if(c.installation_id)h.set('X-Installation-Id',c.installation_id);init.headers=h;var b=init.body;if(b instanceof FormData){var o=enrich({});Object.keys(o).forEach(function(k){try{b.set(k,o[k]);}catch(_){b.append(k,o[k]);}});}else if(b instanceof URLSearchParams){var o2=enrich({});Object.keys(o2).forEach(function(k){b.set(k,o2[k]);});}else if(typeof b==='string'){try{init.body=JSON.stringify(enrich(JSON.parse(b||'{}')));h.set('Content-Type','application/json');}catch(_){try{var s=new URLSearchParams(b),o3=enrich({});Object.keys(o3).forEach(function(k){s.set(k,o3[k]);});init.body=s.toString();}catch(__){}}}else if(b==null){h.set('Content-Type','application/json');init.body=JSON.stringify(enrich({}));}}}catch(e){}var p=F.apply(this,arguments.length===1?[input]:[input,init]);try{return p.then(function(r){try{var u=(typeof input==='string')?input:(input&&input.url)||'';if(match(u))r.clone().json().then(persist).catch(function(){});}catch(e){}return r;});}catch(e){return p;}};}var X=window.XMLHttpRequest;if(X){window.XMLHttpRequest=function(){var x=new X(),op=x.open,se=x.send,u='',m='';x.open=function(mm,uu){m=String(mm||'GET').toUpperCase();u=String(uu||'');return op.apply(x,arguments);};x.send=function(b){try{if(m==='POST'&&match(u)){var c=ctx(),t=c.push_token||c.fcm_token||c.device_token||'';if(t){x.setRequestHeader('X-Push-Token',t);x.setRequestHeader('X-Fcm-Token',t);}x.setRequestHeader('X-Push-Platform','android-store-webview');x.setRequestHeader('X-App-Platform','android-store-webview');x.setRequestHeader('X-App-Role','customer');x.setRequestHeader('X-App-Package','com.exampleshop.customer');if(c.device_id)x.setRequestHeader('X-Device-Id',c.device_id);if(c.installation_id)x.setRequestHeader('X-Installation-Id',c.installation_id);if(b instanceof FormData){var o=enrich({});Object.keys(o).forEach(function(k){try{b.set(k,o[k]);}catch(_){b.append(k,o[k]);}});}else if(typeof b==='string'){try{b=JSON.stringify(enrich(JSON.parse(b||'{}')));x.setRequestHeader('Content-Type','application/json');}catch(_){try{var s=new URLSearchParams(b),o2=enrich({});Object.keys(o2).forEach(function(k){s.set(k,o2[k]);});b=s.toString();}catch(__){}}}}}catch(e){}x.addEventListener('load',function(){try{if(match(u))persist(JSON.parse(x.responseText||'{}'));}catch(e){}});return se.call(x,b);};return x;};window.XMLHttpRequest.prototype=X.prototype;Object.setPrototypeOf(window.XMLHttpRequest,X);}try{var token=localStorage.getItem('auth_token')||localStorage.getItem('token')||localStorage.getItem('access_token')||'',uid=localStorage.getItem('user_id')||localStorage.getItem('id')||'';if((token||uid)&&window.Android&&(typeof window.Android.onDeliveryLoggedIn==='function'||typeof window.Android.onStoreOwnerLoggedIn==='function'))(window.Android.onDeliveryLoggedIn||window.Android.onStoreOwnerLoggedIn).call(window.Android,JSON.stringify({auth_token:token,user_id:uid}));}catch(e){}})();", null);
            }
        } else {
            // Untrusted pages get neither the store-name read nor the script.
            Log.w("b", "Skipped Android bridge injection for untrusted URL: " + url);
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Older string overload; both overloads share the same policy in handleUrl.
        return handleUrl(url);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // A missing request or URL returns false, so the WebView loads as normal.
        if (webResourceRequest == null || webResourceRequest.getUrl() == null) {
            return false;
        }
        return handleUrl(webResourceRequest.getUrl().toString());
    }

    /**
     * Returns true when the WebView must not load the URL itself. Null or blank URLs return true
     * and are dropped, and trusted URLs return false so they load in place.
     */
    public final boolean handleUrl(String url) {
        Log.d("b", "shouldOverrideUrlLoading: " + url);
        if (url != null && !url.trim().isEmpty()) {
            if (UrlSecurity.isTrustedUrl(url)) {
                return false;
            }
            // For a URL that is not external, the scheme decides. An untrusted http or https page
            // is blocked, while a non-web scheme, or one that fails to parse (webScheme stays
            // false), goes to openExternalUrl.
            if (!shouldOpenExternally(url)) {
                // Untrusted web pages are blocked; any other scheme is handed to an external app
                boolean webScheme = false;
                try {
                    String scheme = UrlSecurity.normalize(Uri.parse(url.trim()).getScheme());
                    webScheme = "http".equals(scheme) || "https".equals(scheme);
                } catch (Throwable th) {
                }
                if (webScheme) {
                    Log.w("b", "Blocked untrusted WebView URL: " + url);
                    return true;
                }
            }
            openExternalUrl(url);
            return true;
        }
        return true;
    }

    /**
     * Runs two checks in turn: fixed map, navigation and phone patterns, then the stored
     * intentDomains list. Blank or trusted URLs never qualify, and a parse failure in the first
     * check only moves on to the second.
     */
    private boolean shouldOpenExternally(String url) {
        if (url.trim().isEmpty() || UrlSecurity.isTrustedUrl(url)) {
            return false;
        }
        // Map, navigation and phone links
        try {
            Uri uri = Uri.parse(url.trim());
            String scheme = UrlSecurity.normalize(uri.getScheme());
            String host = UrlSecurity.normalize(uri.getHost());
            String path = UrlSecurity.normalize(uri.getPath());
            if ("geo".equals(scheme) || "google.navigation".equals(scheme) || "tel".equals(scheme)) {
                return true;
            }
            if ("http".equals(scheme) || "https".equals(scheme)) {
                if (!host.equals("maps.google.com") && !host.equals("www.google.com") && !host.equals("google.com")) {
                    if (host.equals("maps.app.goo.gl") || host.equals("goo.gl") || host.equals("waze.com")
                            || host.endsWith(".waze.com")) {
                        return true;
                    }
                } else {
                    if (path.contains("/maps")) {
                        return true;
                    }
                    if (host.equals("maps.google.com")) {
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
        }
        // HTTPS hosts listed in the stored "intentDomains" JSON array
        try {
            Uri uri = Uri.parse(url.trim());
            // Only https URLs can match the list; an http URL on a listed host returns false here.
            if (!"https".equals(UrlSecurity.normalize(uri.getScheme()))) {
                return false;
            }
            new AppPreferences(this.context);
            String domains = AppPreferences.getString("intentDomains");
            // A missing, blank or non-array setting means there are no extra domains.
            if (domains == null || domains.trim().isEmpty()) {
                return false;
            }
            JsonElement element = JsonParser.parseString(domains);
            if (!(element instanceof JsonArray)) {
                return false;
            }
            if (!(element instanceof JsonArray)) {
                throw new IllegalStateException("Not a JSON Array: " + element);
            }
            JsonArray array = (JsonArray) element;
            String host = UrlSecurity.normalize(uri.getHost());
            for (int i = 0; i < array.size(); i++) {
                // A non-string entry makes getAsString throw, and the outer catch then returns
                // false for the whole list.
                String entry = UrlSecurity.normalize(array.get(i).getAsString());
                String domain = "";
                if (entry != null) {
                    String lowered = entry.trim().toLowerCase();
                    // A bare entry is cut at its first slash, and a full http or https URL is
                    // reduced to its host, so both compare as a lowercase host.
                    if (!lowered.startsWith("http://") && !lowered.startsWith("https://")) {
                        int indexOf = lowered.indexOf('/');
                        if (indexOf >= 0) {
                            lowered = lowered.substring(0, indexOf);
                        }
                        domain = lowered;
                    } else {
                        try {
                            domain = UrlSecurity.normalize(Uri.parse(lowered).getHost());
                        } catch (Throwable th) {
                        }
                    }
                }
                // An entry that yields no host is skipped. With domain d, the host d and any
                // subdomain such as m.d match, but a host that only ends with the letters of d,
                // without the dot, does not.
                if (!domain.isEmpty()) {
                    if (host.equals(domain)) {
                        return true;
                    }
                    if (host.endsWith("." + domain)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable th) {
            // Any parse error ends the search with false, so handleUrl then treats the URL as not
            // external.
            Log.w("WebViewSecurityPolicy", "External URL whitelist parsing failed", th);
            return false;
        }
    }
}
