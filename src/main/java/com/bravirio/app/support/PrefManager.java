/*
 * Adapter whose role is picked by an int kind and which holds one untyped target; each interface
 * method casts target to the type its role expects, so calling a method meant for another role
 * throws ClassCastException. The Context constructor with kind 22 wraps the private
 * "VoucherMasterPrefs" preferences, which hold voucher package lists, printer, router and DNS
 * settings and license key and status. loadPackages and savePackages share the "packages_json" key
 * and field names, so a saved list reads back field for field. Other constructors wrap ContentInfo
 * or its builder, clip data or text helpers, and callers passing (kind, target) supply menu,
 * layout, installer-receiver, handler-queue and initializer targets.
 */
package com.bravirio.app.support;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.bravirio.app.MainActivity;
import com.bravirio.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrefManager implements MenuCallback, OnItemListener, ToolbarCallback, SwipeCallback, MenuPresenterCallback, ContentCallback, SourceCallback, ClipCallback, FlagCallback, InsetsCallback, ResultCallback, MediaCallback {
    // Selects which role this instance plays; most callbacks switch on it.
    public final int kind;
    // The wrapped object for the selected role (preferences, view, builder, ...).
    public Object target;

    /**
     * Kind 22 opens the private preferences file; every other kind keeps the application context
     * rather than the given one, so the instance does not hold on to an activity context.
     */
    public PrefManager(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 22:
                SharedPreferences prefs = context.getSharedPreferences("VoucherMasterPrefs", Context.MODE_PRIVATE);
                this.target = prefs;
                return;
            default:
                Context appContext = context.getApplicationContext();
                this.target = appContext;
                return;
        }
    }

    private void ignore(MenuModel menu) {
    }

    /**
     * The check throws UnsupportedClassVersionError, an Error rather than an Exception, on API 29
     * and above, so ordinary catch (Exception) blocks do not stop it.
     */
    public static void checkLegacyApi() {
        if (Build.VERSION.SDK_INT >= 29) {
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
        }
    }

    /**
     * Reads the JSON array stored under "packages_json" and builds one VoucherType per element,
     * filling each missing field from a default. Example: {"name":"A"} gives id = current
     * milliseconds as text, profile "default", price 3000, timeLimit "1d", prefix "3", quota and
     * initialQuota 50, soldCount 0 and commission 500.
     */
    public ArrayList<VoucherType> loadPackages() {
        String jsonStr = ((SharedPreferences) this.target).getString("packages_json", null);
        ArrayList<VoucherType> result = new ArrayList<>();
        // A missing key (null) and a blank string both skip parsing and fall through to the
        // seeding step.
        if (jsonStr != null && !StringUtils.isBlank(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject packageJson = jsonArray.getJSONObject(i);
                    result.add(new VoucherType(Objects.requireNonNull(packageJson.optString("id", String.valueOf(System.currentTimeMillis()))), Objects.requireNonNull(packageJson.optString("name", "Paket")), Objects.requireNonNull(packageJson.optString("profile", "default")), packageJson.optInt("price", 3000), Objects.requireNonNull(packageJson.optString("timeLimit", "1d")), Objects.requireNonNull(packageJson.optString("prefix", "3")), packageJson.optInt("quota", 50), packageJson.optInt("initialQuota", 50), packageJson.optInt("soldCount", 0), packageJson.optInt("commission", 500)));
                }
            } catch (Exception e) {
                // A bad element ends the loop but keeps the packages already added; only the stack
                // trace is printed.
                e.printStackTrace();
            }
        }
        // When nothing could be read, three default packages are created and written back, so the
        // next load finds stored data.
        if (result.isEmpty()) {
            result.add(new VoucherType("1", "Paket 3 Jam", "3000", 2000, "3h", "2", 50, 50, 0, 500));
            result.add(new VoucherType("2", "Paket 1 Hari", "3000", 3000, "1d", "3", 50, 50, 0, 500));
            result.add(new VoucherType("3", "Paket 2 Hari", "3000", 5000, "2d", "5", 30, 30, 0, 500));
            // savePackages commits with apply(), which updates the in-memory preferences at once
            // and writes to disk in the background.
            savePackages(result);
        }
        return result;
    }

    public String getPrinterMac() {
        String mac = ((SharedPreferences) this.target).getString("printer_mac", "");
        // The null check guarantees callers a non-null string, with empty meaning no printer was
        // saved.
        return mac == null ? "" : mac;
    }

    public String getRouterIp() {
        String routerIp = ((SharedPreferences) this.target).getString("router_ip", "192.168.88.1");
        return routerIp == null ? "192.168.88.1" : routerIp;
    }

    public String getWarungName() {
        String warungName = ((SharedPreferences) this.target).getString("warung_name", "");
        return warungName == null ? "" : warungName;
    }

    public boolean isLicenseBlocked() {
        // Only the stored status "BLOCKED" counts; a missing key reads as "ACTIVE". Because
        // saveLicenseStatus trims and uppercases, saving " blocked " also yields true here.
        return ContextCompatUtils.safeEquals(((SharedPreferences) this.target).getString("warung_license_status", "ACTIVE"), "BLOCKED");
    }

    /**
     * Works only when the controller has a host: it clears the stateSaved and stopped flags,
     * requires retainedState to be non-null, then calls Assertions.abort and returns on the first
     * non-null item in the store.
     */
    public void resetState() {
        StateController controller = ((ProfileHolder) this.target).controller;
        if (controller.host != null) {
            controller.stateSaved = false;
            controller.stopped = false;
            Objects.requireNonNull(controller.retainedState);
            for (Object item : controller.store.getItems()) {
                if (item == null) {
                    continue;
                }
                Assertions.abort();
                return;
            }
        }
    }

    /**
     * Writes the same ten keys loadPackages reads, one JSON object per package in list order, and
     * replaces the whole stored array.
     */
    public void savePackages(ArrayList<VoucherType> packages) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (VoucherType p : packages) {
                JSONObject packageJson = new JSONObject();
                packageJson.put("id", p.getId());
                packageJson.put("name", p.getName());
                packageJson.put("profile", p.getProfile());
                packageJson.put("price", p.getPrice());
                packageJson.put("timeLimit", p.getTimeLimit());
                packageJson.put("prefix", p.getPrefix());
                packageJson.put("quota", p.getQuota());
                packageJson.put("initialQuota", p.getInitialQuota());
                packageJson.put("soldCount", p.getSoldCount());
                packageJson.put("commission", p.getCommission());
                jsonArray.put(packageJson);
            }
            ((SharedPreferences) this.target).edit().putString("packages_json", jsonArray.toString()).apply();
        } catch (Throwable th) {
            // JSONException is passed on unchecked
            throw sneakyThrow(th);
        }
    }

    public void saveLicenseKey(String key) {
        SharedPreferences sharedPreferences = (SharedPreferences) this.target;
        // Locale.ROOT keeps uppercasing independent of the device language, so a key such as
        // "abc-i" becomes "ABC-I" on every device.
        String str = StringUtils.trim(key).toString().toUpperCase(Locale.ROOT);
        sharedPreferences.edit().putString("warung_license_key", str).apply();
    }

    public void saveLicenseStatus(String status) {
        SharedPreferences sharedPreferences = (SharedPreferences) this.target;
        String str = StringUtils.trim(status).toString().toUpperCase(Locale.ROOT);
        // Same trim-and-uppercase normalisation as the key, which is what lets isLicenseBlocked
        // compare against "BLOCKED" exactly.
        sharedPreferences.edit().putString("warung_license_status", str).apply();
    }

    @Override
    public void onMenuModeChange(MenuModel menu, boolean allMenusAreClosing) {
        // A submenu's host state is collapsed before the event is forwarded, so the callback sees
        // it already collapsed.
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).host.getState().setExpanded(false);
        }
        MenuCallback cb = ((ActionBarHolder) this.target).callback;
        if (cb != null) {
            cb.onMenuModeChange(menu, allMenusAreClosing);
        }
    }

    @Override
    public ContentInfoBuilder build() {
        // Builds the platform ContentInfo from the kind-7 builder target and wraps it in a new
        // kind-8 instance, whose getters read that ContentInfo.
        return new ContentInfoBuilder(new PrefManager(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public Object getResult() {
        return this;
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public boolean slideOut(View view) {
        // Hides the view.
        if (((SwipeDismissBehavior) this.target).canSwipeDismissView(view)) {
            // The view is only made transparent, not removed or hidden from layout; true reports
            // that the behavior allowed dismissal.
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }

    @Override
    public void removeCallbacks(MenuModel menu, MenuItem item) {
        ((EmojiHolder) this.target).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onMenuClosed(MenuModel menu) {
        switch (this.kind) {
            case 2:
                break;
        }
    }

    @Override
    public void onStateChange(int newState) {
    }

    @Override
    public boolean onSubMenuSelected(MenuModel menu) {
        ActionBarHolder holder = (ActionBarHolder) this.target;
        // Events for the holder's own root menu are ignored; for a submenu, its header item id is
        // recorded before the callback is asked. Returns false when there is no callback.
        if (menu != holder.menu) {
            holder.selectedId = ((SubMenuModel) menu).header.itemId;
            MenuCallback cb = holder.callback;
            if (cb != null) {
                return cb.onSubMenuSelected(menu);
            }
        }
        return false;
    }

    @Override
    public boolean filter(CharSequence text, int start, int end, FilterResult result) {
        // target must be a String here. On a match, bits 0 and 1 of state are kept, bit 2 is set
        // and all other bits are cleared: state 11 (binary 1011) becomes (11 & 3) | 4 = 7. The
        // method then returns false; otherwise it returns true.
        if (TextUtils.equals(text.subSequence(start, end), (String) this.target)) {
            result.state = (result.state & 3) | 4;
            return false;
        }
        return true;
    }

    @Override
    public WindowInsetsInfo onApplyWindowInsets(View view, WindowInsetsInfo insets) {
        switch (this.kind) {
            // Relayout happens on every call, and the insets are returned unconsumed.
            case 3: {
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                appBarLayout.requestLayout();
                return insets;
            }
            default: {
                InsetsHelper helper = insets.helper;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                boolean drawStatusBar = insets.getStableTop() > 0;
                // The layout draws when the stable top inset is positive or it has a background;
                // with neither, drawing is turned off.
                coordinatorLayout.setWillNotDraw(!drawStatusBar && coordinatorLayout.getBackground() == null);
                if (!helper.isConsumed()) {
                    int childCount = coordinatorLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = coordinatorLayout.getChildAt(i);
                        if (child.getFitsSystemWindows() && ((ChildParams) child.getLayoutParams()).behavior != null
                                && helper.isConsumed()) {
                            break;
                        }
                    }
                }
                // Relayout happens whatever the insets were, and the same insets object is
                // returned.
                coordinatorLayout.requestLayout();
                return insets;
            }
        }
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    /**
     * Kind 2 returns false.
     */
    @Override
    public boolean onNavigationItemSelected(MenuModel menu, MenuItem item) {
        // The default branch also returns false; it casts target to BottomNavigationView, so a
        // target of any other type throws there.
        switch (this.kind) {
            case 2: {
                return false;
            }
            default: {
                NavigationBarView navigationBarView = (BottomNavigationView) this.target;
                return false;
            }
        }
    }

    @Override
    public void onDone() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void initialize(BaseDragHandler baseDragHandler) {
        // No core threads, at most one thread, an unbounded queue and a 15-second keep-alive:
        // tasks run one after another on a single named thread, which ends once idle that long.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new ThreadNameFactory("EmojiCompatInitializer"));
        executor.allowCoreThreadTimeOut(true);
        // The worker gets this instance, the drag handler and the executor itself.
        executor.execute(new VoucherWorker(this, baseDragHandler, executor, 0));
    }

    @Override
    public void scheduleItem(MenuModel menu, MenuPresenterHolder menuPresenterHolder) {
        EmojiHolder emojiHolder = (EmojiHolder) this.target;
        Handler handler = emojiHolder.handler;
        // A null token removes every pending callback and message, so earlier schedules are
        // cancelled even when the menu is not found below.
        handler.removeCallbacksAndMessages(null);
        ArrayList listSnapshot = emojiHolder.queue;
        int size = listSnapshot.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            }
            // Linear search for the record whose menu is the given one; i becomes -1 when none
            // matches.
            if (menu == ((MessageRecord) listSnapshot.get(i)).menu) {
                break;
            }
            i++;
        }
        if (i == -1) {
            return;
        }
        i++;
        // The record after the match, or null when the match is last: for queue [A, B], menu A
        // gives B and menu B gives null.
        MessageRecord nextMessage = i < listSnapshot.size() ? (MessageRecord) listSnapshot.get(i) : null;
        // The menu is the token, so removeCallbacks for that menu cancels this task within its 200
        // ms delay.
        handler.postAtTime(new MessageTask(this, nextMessage, menuPresenterHolder, menu), menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public ContentInfo toContentInfo() {
        return (ContentInfo) this.target;
    }

    @Override
    public void onResult(int code, Object data) {
        String resultName;
        // Codes 9 and any other value map to the empty string.
        switch (code) {
            case 1:
                resultName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultName = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                resultName = "";
                break;
        }
        if (code == 6 || code == 7 || code == 8) {
            // For codes 6 to 8, data is cast to Throwable, so it must be a Throwable or null.
            Log.e("ProfileInstaller", resultName, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", resultName);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public void onModeChange(int mode) {
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.target, linkUri);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 8:
                // Kind 8 prints the wrapped ContentInfo; other kinds use Object's class-and-hash
                // form.
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public Initializer getInitializer(Class cls, InitializerOptions options) {
        InitializerEntry[] entries = (InitializerEntry[]) this.target;
        Initializer initializer = null;
        // Every entry is checked; a match on the exact class creates a DefaultInitializer.
        for (InitializerEntry initEntry : entries) {
            if (initEntry.type.equals(cls)) {
                initializer = new DefaultInitializer();
            }
        }
        if (initializer != null) {
            return initializer;
        }
        // With no matching entry, Assertions.fail gets the class name, and null is returned if
        // that call comes back.
        Assertions.fail("No initializer set for given class " + cls.getName());
        return null;
    }

    @Override
    public void onScaleChange(int newState, float previousFontScaleFactor) {
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.target, flags);
    }

    public void applyTypeface(Typeface typeface) {
        // Refresh runs only when setTypeface returns true.
        if (((TypefaceHolder) this.target).setTypeface(typeface)) {
            ((TypefaceHolder) this.target).refresh(false);
        }
    }

    public String getDnsName() {
        String dnsName = ((SharedPreferences) this.target).getString("dns_name", "hotspot.net");
        // Same fallback rule as the router IP, with "hotspot.net" as the default.
        return dnsName == null ? "hotspot.net" : dnsName;
    }

    /**
     * The general constructor; the caller must pair kind and target with the methods it will call,
     * since nothing checks them.
     */
    public PrefManager(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public PrefManager(TextView textView) {
        this.kind = 13;
        // Kind 13 wraps the view in a TextViewHelper instead of storing it directly.
        this.target = new TextViewHelper(textView);
    }

    public PrefManager(EditText editText) {
        this.kind = 11;
        this.target = new EditTextHelper(editText, 8);
    }

    /**
     * target stays null here, so methods that read target throw NullPointerException on this
     * instance.
     */
    public PrefManager(int kind) {
        this.kind = kind;
    }

    public PrefManager(final Uri contentUri, ClipDescription description, Uri linkUri) {
        this.kind = 16;
        // API 25 and above use ClipDataApi25; older releases use ClipDataLegacy.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new ClipDataApi25(contentUri, description, linkUri);
        } else {
            this.target = new ClipDataLegacy(contentUri, description, linkUri);
        }
    }

    public PrefManager(ContentInfo contentInfo) {
        this.kind = 8;
        // A null ContentInfo fails at construction rather than at first use.
        this.target = Objects.requireNonNull(contentInfo);
    }

    public PrefManager(ClipData clip, int source) {
        this.kind = 7;
        // Kind 7 holds a builder; the setters delegate to ContentInfoHelper, and build() turns it
        // into a kind-8 instance.
        this.target = ContentInfoHelper.createBuilder(clip, source);
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unwrapped even when checked;
     * the declared return type lets callers write throw sneakyThrow(th), so the compiler treats
     * that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
