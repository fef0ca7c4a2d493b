/*
 * Routes the results of Retrofit calls and several library callbacks to the screen or object that
 * needs them, based on an integer kind and an untyped target fixed when the handler is built. Each
 * interface method casts target to the type its kind expects, so a handler built for one role
 * throws ClassCastException if it is used in another. onResponse and onFailure branch on kinds 6,
 * 7, 8, 9, 11 and 12 to update fragments, and send every other kind to a WishlistCallback target.
 * onRequestResult and onRequestFailure split only on kind 3 (login) versus anything else
 * (register). The other roles are a telemetry parcel sender, a cached Glide cross-fade factory, a
 * table-version StateFlow updated by compare-and-set, and a map of work tokens.
 */
package app.handler

import config.PropertyActions
import app.callback.WishlistCallback
import app.di.Provider
import app.di.ValueProvider
import callbacks.DialogCallback
import network.ApiClient
import app.property.ui.ShareClickListener
import app.property.ui.MyListingsFragment
import app.property.ui.PostPropertyFragment
import app.property.ui.ProfileEditFragment
import app.property.ui.ProfileFragment
import app.property.ui.PropertyDetailFragment
import app.property.ui.PropertyEditFragment
import app.property.ui.SubscriptionFragment

import app.ui.dialog.ResultDialog
import app.util.LoadingDialogHelper
import app.util.PropertyDatabaseHelper
import app.util.UiHelper

import common.CommonUtils
import androidx.appcompat.app.AppCompatActivity
import okhttp3.ConnectionPool
import helper.AppHelper
import runtime.CreationContextFactory
import com.google.android.gms.tasks.TaskCompletionSource as CompletionSource
import telemetry.TelemetryGmsClient
import telemetry.TelemetryService
import com.bumptech.glide.load.DataSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.FlowCollector
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.TransitionFactory
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.Glide
import androidx.work.impl.StartStopToken as WorkToken
import androidx.work.impl.model.WorkGenerationalId as GenerationalWorkId

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.work.impl.WorkDatabase

import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.TelemetryData
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.pelrolio.propjo.App
import com.pelrolio.propjo.R
import com.pelrolio.propjo.model.ApiResponse
import com.pelrolio.propjo.model.Property
import com.pelrolio.propjo.ui.LoginActivity
import com.pelrolio.propjo.ui.MainActivity
import com.pelrolio.propjo.ui.RegisterActivity
import com.pelrolio.propjo.ui.SplashActivity
import com.zalrelin.lib.req.call.SubscriptionInfo

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements every callback interface at once, but only the methods that match the chosen kind and
 * target type work for a given instance.
 */
class ApiCallbackHandler<T> : Callback<T> , WishlistCallback , DialogCallback , RemoteCall<Any, CompletionSource<Void>> , TransitionFactory<Drawable> ,
    Provider<Any> {

    /**
     * Set once by each constructor and read by onResponse, onFailure, onRequestResult and
     * onRequestFailure to choose a branch.
     */
    val kind:Int

    /**
     * Holds the screen, collection or library object a method acts on. It is a var because build()
     * fills it on first use.
     */
    var target: Any? = null

    /**
     * General form: the caller pairs a kind with a target of the type that kind's branches cast
     * to.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Fixes kind 18 with a WorkDatabase target. None of the branches in this class test for 18.
     */
    constructor(workDatabase: WorkDatabase) {
        this.kind = 18
        this.target = workDatabase
    }

    /**
     * The byte only selects this overload. Kind 5 gets an insertion-ordered set, 16 a work-token
     * map, 20 a null target, and every other kind a ConnectionPool.
     */
    constructor(kind: Int, marker: Byte) {

        // kind is stored before the when, so it is set on every path, including kind 20, which
        // leaves target null.
        this.kind = kind
        when (kind) {
            5-> {
                this.target = LinkedHashSet<Any?>()

            }
            16-> {
                this.target = LinkedHashMap<GenerationalWorkId, WorkToken>()
            }
            // A null target is what build() expects before its first call, so kind 20 suits the
            // Glide transition role.
            20-> {
                // No target needed

            }

            else-> {
                // Any kind other than 5, 16 or 20, including 3 or 6, ends up with a new OkHttp
                // ConnectionPool as target.
                this.target = ConnectionPool()
            }
        }
    }

    /**
     * Kind 19 holds one version counter per table index, all starting at zero. For example, size 3
     * gives [0,0,0]. collect and notifyTablesChanged both work on this flow.
     */
    constructor(size: Int) {
        this.kind = 19
        this.target = MutableStateFlow(IntArray(size))

    }

    private fun ignoreFailure(call: Call<*>, t: Throwable) {
    }

    /**
     * As a WishlistCallback this handler does nothing when a request completes.
     */
    override fun onComplete() {
    }

    // Writes the telemetry data (or a null marker) into a parcel and sends it as a one-way call.
    override fun accept(t : Any, u : CompletionSource<Void>) {
        val client = t as TelemetryGmsClient
        val service = client.service as TelemetryService
        val parcel = service.obtainParcel()
        // The target may be null. The leading 0 or 1 flag tells the reader whether a TelemetryData
        // follows in the parcel.
        val data = target as TelemetryData?
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, 0)
        }
        service.transactOneWay(1, parcel)
        // The task is completed with a null result right after sending, because a one-way
        // transaction returns no reply.
        u.setResult(null)
    }

    override fun handleResponse(code: String?, message: String?, info: SubscriptionInfo?) {

        // info must be non-null here. Only a status equal to the string "201" counts as
        // subscribed, and any other status goes to the toast branch.
        val isSubscribed = info!!.status == "201"
        val fragment = target as ProfileFragment
                if (isSubscribed) {
                    val currentPropertyCount = info.propertiesPosted
                    val limit = info.propertyLimit

                    fragment.binding.propertyCountText.setText(info.propertiesPosted.toString())
                    fragment.binding.soldCountText.setText(info.propertiesSold.toString())
                    // Stores the premium flag under "sub" and the bio under "bio". apply() writes
                    // these asynchronously.
                    App.prefManager.preferences.edit().putInt("sub", info.premium).apply()
                    App.prefManager.preferences.edit().putString("bio", info.bio).apply()
                    // For example, 3 posted against a limit of 10 shows "3/10 Property" and fills
                    // the bar to 3 of 10.
                    fragment.binding.propertyUsageText.text = "${currentPropertyCount}/${limit} Property"
                    fragment.binding.propertyProgress.max = limit
                    fragment.binding.propertyProgress.setProgress(currentPropertyCount, true)

                    // ── Show plan card if paid ───────────────────────────────
                    if (info.premium == 1) {
                        fragment.binding.planCard.visibility = View.VISIBLE
                        // Zero or negative remaining days show "Expired". A value of 5 shows "5
                        // Days Left".
                        if (info.daysRemaining == 0 || info.daysRemaining < 0) {
                            fragment.binding.daysLeftText.text = "Expired"
                        } else
                        fragment.binding.daysLeftText.text = "${info.daysRemaining} Days Left"
                        fragment.binding.planNameText.text = info.planName
                        // Converts a yyyy-MM-dd string to day, full English month name, then year.
                        // If parsing fails or raw is null, the exception is caught and the raw
                        // value is shown unchanged.
                        fragment.binding.expiryDateText.text = info.expiresAt.let { raw ->
                            try {
                                val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH)
                                val sdfOut = java.text.SimpleDateFormat("dd-MMMM-yyyy", java.util.Locale.ENGLISH)
                                sdfOut.format(sdf.parse(raw!!))
                            } catch (e: Exception) {
                                e.printStackTrace()
                                raw
                            }
                        }
                    }

                }else{
                    // A non-subscribed status shows the server's message instead of filling the
                    // profile stats.
                    Toast.makeText(
                        fragment.requireContext(),
                        info.message, // message
                        Toast.LENGTH_SHORT
                    ).show()
                }


    }

    /**
     * Images served from memory cache appear without animation. Every other source gets the shared
     * cross-fade.
     */
    override fun build(dataOrigin: DataSource, isFirstResource: Boolean): Transition<Drawable> {
        if (dataOrigin == DataSource.MEMORY_CACHE) {
             return NoTransition.get()
        }
        // The cross-fade is created on first use and then reused, so `target` must be null or
        // a DrawableCrossFadeTransition.
        if (this.target == null) {
            // Fades in over 300 ms. The false argument turns off fading out the previous drawable.
            this.target = DrawableCrossFadeTransition(300, false)
        }
        return this.target as DrawableCrossFadeTransition
    }

    // Collects the table version flow; this suspends until the collector is cancelled.
    suspend fun collect(collector: FlowCollector<IntArray>) {
        (this.target as MutableStateFlow<IntArray>).collect(collector)
    }

    // Bumps the version of every changed table, retrying until the state update succeeds.
    fun notifyTablesChanged(tableIds: Set<Int>) {
        // An empty set returns early, so no new array is published and collectors see no change.
        if (tableIds.isEmpty()) {
            return
        }
        // This is a compare-and-set loop: compareAndSet succeeds only if the state is still the
        // object read above. Otherwise another writer got in first, and the loop re-reads and
        // rebuilds.
        while (true) {
            val flow : MutableStateFlow<IntArray> = this.target as MutableStateFlow<IntArray>
            var prev : Any? = flow.value
            var expected : Any? = null
            val versions : IntArray = prev as IntArray
            // A fresh array is built each attempt. For example, versions [0,2,5] with tableIds {1}
            // give [0,3,5]. Ids outside 0 until size are never checked, so they are ignored.
            val next : IntArray = IntArray(versions.size)
            val length : Int = next.size
            var i : Int = 0
            while (i < length) {
                next[i] = if (tableIds.contains(i)) {
                    versions[i] + 1
                }
                else {
                    versions[i]
                }
                i++
            }
            if (prev !== null) {
                expected = prev
            }
            // Because arrays compare by identity, the new array is always seen as a new value, and
            // each successful set reaches collectors.
            if (flow.compareAndSet(expected as IntArray, next)) break
        }
    }

    /**
     * Login failures (kind 3) and register failures (any other kind) both show an error dialog.
     * The dialog's callback is a kind 13 handler wrapping the activity, and its onClick restarts
     * at the splash screen.
     */
    fun onRequestFailure(message: String?, t: Throwable?) {
        if (kind == 3) {
            Log.e("login____", "onFailure: $message")
            val loginScreen = this.target as LoginActivity
            LoadingDialogHelper.dismissLoading(loginScreen.loginActivity)
            val activity = loginScreen.loginActivity
            UiHelper.showMyDialog(activity, activity.getString(R.string.login_failed), CommonUtils.errorMessage(t), ApiCallbackHandler<Any?>(13, activity))
            return
        }
        val registerScreen = this.target as RegisterActivity
        val activity = registerScreen.registerActivity
        // On the register path the dialog is shown before the loading indicator is dismissed. The
        // login path dismisses first.
        UiHelper.showMyDialog(activity, activity.getString(R.string.login_failed), CommonUtils.errorMessage(t), ApiCallbackHandler<Any?>(13, activity))
        LoadingDialogHelper.dismissLoading(registerScreen.registerActivity)
    }

    /**
     * target must be a ValueProvider whose value is a Context. Each call builds a new
     * CreationContextFactory, and nothing is cached.
     */
    override fun get(): Any {
        val context = (target as ValueProvider).value as Context
        val helper = AppHelper(0)
        val actions = PropertyActions(5)
        return CreationContextFactory(context, helper, actions)
    }

    /**
     * Kind 3 handles the login result. If either code or message is null, nothing happens, and the
     * loading indicator is not dismissed on that path.
     */
    fun onRequestResult(code: String?, message: String?) {
        if (kind == 3) {
            if (code != null && message != null) {
                val success = code == "201"
                val context = this.target as LoginActivity
                try {
                    if (success) {
                        // On code "201" the user is registered with OneSignal under the app's
                        // external id before MainActivity starts and the login screen closes.
                        OneSignal.login(AppHelper.getExternalId(context.loginActivity))
                        LoadingDialogHelper.dismissLoading(context.loginActivity)
                        context.startActivity(Intent(context, MainActivity::class.java))
                        context.finish()
                    } else {
                        LoadingDialogHelper.dismissLoading(context.loginActivity)
                        val bundle = Bundle()
                        bundle.putString("title", message)
                        // A failed login shows a non-cancelable ResultDialog titled with the
                        // server message, with PropertyActions(0) as its callback.
                        val actions = PropertyActions(0)
                        val dialog = ResultDialog()
                        dialog.args = bundle
                        dialog.callback = actions
                        dialog.isCancelable = false
                        dialog.show(context.supportFragmentManager, "my_dialog")
                    }
                } catch (e: Exception) {
                    LoadingDialogHelper.dismissLoading(context.loginActivity)
                    // Any exception while handling the result still dismisses the loading
                    // indicator and shows a generic toast.
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }
            return
        }
        // Any kind other than 3 is treated as registration. Loading is dismissed first, whatever
        // the outcome, even when code or message is null.
        val context = this.target as RegisterActivity
        try {
            LoadingDialogHelper.dismissLoading(context.registerActivity)
            if (code != null && message != null) {
                if (code == "201") {
                    OneSignal.login(AppHelper.getExternalId(context.registerActivity))
                    Toast.makeText(context, "Account created!", Toast.LENGTH_SHORT).show()
                    context.startActivity(Intent(context, MainActivity::class.java))
                    context.registerActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    // finishAffinity closes this activity and the ones below it in the task, so
                    // Back from MainActivity does not return to the auth screens.
                    context.finishAffinity()
                } else {
                    val bundle = Bundle()
                    bundle.putString("title", message)
                    // Uses PropertyActions(1) as the dialog callback, where the login path uses 0.
                    // Exceptions on this path are swallowed silently.
                    val actions = PropertyActions(1)
                    val dialog = ResultDialog()
                    dialog.args = bundle
                    dialog.callback = actions
                    dialog.isCancelable = false
                    dialog.show(context.supportFragmentManager, "my_dialog")
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Kind 16 map. Returns null when no token is stored for the id.
     */
    fun remove(id: GenerationalWorkId): WorkToken? {
        return (this.target as LinkedHashMap<GenerationalWorkId, WorkToken>).remove(id)
    }

    fun removeAll(workSpecId: String): List<WorkToken> {
        val tokens = this.target as LinkedHashMap<GenerationalWorkId, WorkToken>
        // Matches are gathered into a second map first, so the token map is not changed while it
        // is being iterated. Removing during the loop would throw ConcurrentModificationException.
        val matching = LinkedHashMap<GenerationalWorkId, WorkToken>()
        for ((key, value) in tokens) {
            if (key.workSpecId == workSpecId) {
                matching[key] = value
            }
        }
        for (key in matching.keys) {
            tokens.remove(key)
        }
        // Tokens come back in insertion order. The result is empty if no generation of that work
        // spec id is stored.
        return matching.values.toList()
    }

    fun tokenFor(id: GenerationalWorkId): WorkToken {
        val tokens = this.target as LinkedHashMap<GenerationalWorkId, WorkToken>
        // The first request for an id creates and stores a token, and later requests for the same
        // id return that same instance.
        return tokens.getOrPut(id) { WorkToken(id) }
    }

    /**
     * Dialog button handler. target must be an AppCompatActivity. It restarts the app at
     * SplashActivity and closes the current screen, ignoring any exception.
     */
    override fun onClick() {
        val activity: Activity = this.target as AppCompatActivity
        try {
            activity.startActivity(Intent(activity, SplashActivity::class.java))
            activity.finish()
        } catch (e: Exception) {
        }
    }


    override fun onFailure(call: Call<T>, t: Throwable) {

        if(kind==6){

            val editProfileFragment = this.target as ProfileEditFragment

            // Loading is dismissed even when the fragment is detached. The toast is shown only
            // while it is added, because requireContext would throw otherwise.
            LoadingDialogHelper.dismissLoading(editProfileFragment.activity)
            if (editProfileFragment.isAdded) Toast.makeText(editProfileFragment.requireContext(), "Network error", Toast.LENGTH_SHORT)
                .show()
            return
        }
        if(kind==7){
            // Kind 7 only hides the loading indicator on failure and shows no message.
            LoadingDialogHelper.dismissLoading((this.target as PropertyEditFragment).activity)
            return
        }
        if(kind==8){
            val listingsFragment = this.target as MyListingsFragment
            if (!listingsFragment.isAdded) {
                return
            }
            // Stops both spinners and shows a retry hint in place of the list. The adapter keeps
            // its previous items.
            listingsFragment.refreshLayout.isRefreshing = false
            listingsFragment.progressBar.visibility = View.GONE
            listingsFragment.emptyText.visibility = View.VISIBLE
            listingsFragment.emptyText.text = "Network error. Pull to retry."
            return
        }
        if(kind==9){
            if (!(this.target as PostPropertyFragment).isAdded) {
                return
            }
            (this.target as PostPropertyFragment).openPropertyList()
            return
        }
        if(kind==11){
            val detailFragment = this.target as PropertyDetailFragment
            if (detailFragment.isAdded)
                Toast.makeText(
                    detailFragment.requireContext(),
                    "Network error: ${t.message}",
                    Toast.LENGTH_SHORT
                ).show()
            return
        }
        if(kind==12){

            // Kind 12 leaves the subscription screen unchanged when the request fails.
            return
        }
        println("onFailure  : ${t.localizedMessage}")

        // Every other kind hands the failure to the WishlistCallback target by calling its
        // onComplete.
        val callbackHandler = this.target as WishlistCallback
        t.localizedMessage
        callbackHandler.onComplete()
    }


    override fun onResponse(call: Call<T>, response: Response<T>) {

        // Each branch below casts target and body to the types that kind expects. A mismatch
        // throws ClassCastException before any UI changes.
        if(kind==6){
            val editProfileFragment = this.target as ProfileEditFragment

            LoadingDialogHelper.dismissLoading(editProfileFragment.activity)
            if (response.isSuccessful && response.body() != null && (response.body() as ApiResponse<*>).isStatus) {

                // Stores data1 under "profile" and raises ProfileFragment.reloadPending. Both
                // happen even when the fragment is no longer added.
                App.prefManager.preferences.edit().putString("profile", (response.body() as ApiResponse<*>).data1).apply()
                ProfileFragment.reloadPending = true
                if (editProfileFragment.isAdded) Toast.makeText(editProfileFragment.requireContext(), "Photo updated!", Toast.LENGTH_SHORT)
                    .show()
            } else {
                val body = response.body() as ApiResponse<*>?
                if (body != null && editProfileFragment.isAdded) {
                    Toast.makeText(
                        editProfileFragment.requireContext(),
                        body.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            return
        }
        // Kind 7 shows "Images added" and reloads the property without checking whether the
        // response succeeded.
        if(kind==7){

            val propertyEditFragment = this.target as PropertyEditFragment
            LoadingDialogHelper.dismissLoading(propertyEditFragment.activity)
            if (propertyEditFragment.isAdded) {
                Toast.makeText(propertyEditFragment.requireContext(), "Images added", Toast.LENGTH_SHORT).show()
                propertyEditFragment.loadProperty()
            }
            return
        }
        if(kind==8){

            val listingsFragment = this.target as MyListingsFragment

            if (!listingsFragment.isAdded) {
                return
            }
            listingsFragment.refreshLayout.isRefreshing = false
            listingsFragment.progressBar.visibility = View.GONE

            // On an unsuccessful response for kind 8, only the spinners stop. The list and empty
            // text keep their previous state.
            if (response.isSuccessful && response.body() != null && (response.body() as ApiResponse<*>).isStatus) {
                val all = (response.body() as ApiResponse<*>).data as List<Property>?
                val filtered = ArrayList<Property>()
                if (all != null) {
                    for (p in all) {
                        // In the "active" tab, any property whose status is not "sold" is kept,
                        // ignoring case, and a null status counts as not sold. For example,
                        // statuses active, SOLD and null give 2 items. Any other tab keeps only
                        // sold ones.
                        if (listingsFragment.status == "active") {
                            if (!"sold".equals(p.status, ignoreCase = true)) {
                                filtered.add(p)
                            }
                        } else {
                            if ("sold".equals(p.status, ignoreCase = true)) {
                                filtered.add(p)
                            }
                        }
                    }
                }
                val adapter = listingsFragment.adapter
                adapter.properties = filtered
                adapter.notifyDataSetChanged()
                val modeAdapter = listingsFragment.adapter
                // Per-item actions are shown only in the active tab.
                modeAdapter.showActions = listingsFragment.status == "active"
                modeAdapter.notifyDataSetChanged()
                // The empty message depends on the tab and appears only when filtering leaves
                // nothing.
                if (filtered.isEmpty()) {
                    listingsFragment.emptyText.visibility = View.VISIBLE
                    if (listingsFragment.status == "active") {
                        listingsFragment.emptyText.text = "No active listings yet\nTap + to post a property"

                    } else {
                        listingsFragment.emptyText.text = "No sold properties yet"

                    }
                } else {
                    listingsFragment.emptyText.visibility = View.GONE
                }
            }
            return
        }
        if(kind==9){

            val postFragment = this.target as PostPropertyFragment

            if (!postFragment.isAdded) {
                return
            }
            postFragment.openPropertyList()
            return
        }
        if(kind==11){

            val detailFragment = this.target as PropertyDetailFragment

            if (!detailFragment.isAdded) return
            if (response.isSuccessful && response.body() != null && (response.body() as ApiResponse<*>).isStatus) {
                val data = (response.body() as ApiResponse<*>).data as Property
                detailFragment.property = data
                // Builds the slider list with the thumbnail first, then image urls not already
                // present. For example, thumbnail a with images a, b, b gives [a, b].
                val list = ArrayList<String>()
                val thumbnail = data.thumbnail
                if (thumbnail != null && thumbnail.isNotEmpty()) {
                    list.add(thumbnail)
                }
                val images = data.images
                if (images != null) {
                    for (image in images) {
                        val url = image.url
                        if (url != null && !list.contains(url)) {
                            list.add(url)
                        }
                    }
                }
                val adapter = detailFragment.adapter
                adapter.imageUrls = list
                adapter.notifyDataSetChanged()
                detailFragment.updateIndicator(list.size)
                val sliderAdapter = detailFragment.adapter
                sliderAdapter.imageUrls = list
                sliderAdapter.notifyDataSetChanged()
                detailFragment.updateIndicator(list.size)
                (detailFragment.binding.propertyIdText as TextView).text = "ID: " + data.propertyId
                // The counter never shows a zero total: no images gives "1/1". It is hidden unless
                // there are at least 2 images.
                detailFragment.counterText.text = "1/" + Math.max(list.size, 1)
                detailFragment.counterText.visibility = if (list.size > 1) View.VISIBLE else View.GONE
                // Only a purpose of "rent" (any case) counts as rent. Every other value, including
                // null, is shown as sale.
                val isRent = "rent".equals(data.purpose, ignoreCase = true)
                detailFragment.purposeBadge.text = if (isRent) "For Rent" else "For Sale"
                detailFragment.purposeBadge.setBackgroundResource(if (isRent) 2131165327 else 2131165328)
                detailFragment.titleView.text = data.title
                detailFragment.priceView.text = data.formattedPrice
                detailFragment.bottomPriceText.text = data.formattedPrice
                detailFragment.viewsText.text = "${data.views} views"
                detailFragment.requireView().findViewById<TextView>(2131297019)!!.text = data.title
                // areaType 0 means square feet, and any other value means square metres. For
                // example, 1200 with type 0 shows "1200 sqft".
                val unit = if (data.areaType == 0) " sqft" else " sqm"
                detailFragment.areaView.text = "${data.totalArea}$unit"
                detailFragment.categoryText.text = data.categoryName ?: "—"
                detailFragment.purposeView.text = if (isRent) "Rent" else "Sale"
                detailFragment.areaDetailText.text = "${data.totalArea}$unit"
                detailFragment.typeView.text = data.propertyType ?: "—"
                detailFragment.pincodeView.text = data.pincode ?: "—"
                detailFragment.cityView.text = data.fullLocation
                detailFragment.addressView.text = data.address ?: "—"
                val landmark = data.landmark
                // The landmark row is shown only for a non-empty landmark. This branch never hides
                // it again.
                if (landmark != null && landmark.isNotEmpty()) {
                    detailFragment.landmarkView.visibility = View.VISIBLE
                    detailFragment.landmarkView.text = "Near: $landmark"
                }
                val description = data.description
                detailFragment.descriptionView.text =
                    if (description != null && description.isNotEmpty()) description else "No description provided."
                val source = detailFragment.type
                // When the screen was opened with type "my_property", the owner row is hidden and
                // no avatar is loaded.
                if (source != null && source == "my_property") {
                    detailFragment.ownerView.visibility = View.GONE
                } else {
                    // For user-created listings with a profile path, the avatar is loaded by Glide
                    // from ApiClient.imageBaseUrl followed by that path. The activity is checked
                    // for null first.
                    if (data.createdBy == "user") {
                        detailFragment.ownerView.text = data.user.name
                        val profile = data.user.profile
                        if (profile != null && !TextUtils.isEmpty(profile)) {
                            val activity = detailFragment.requireActivity()
                            CommonUtils.checkNotNull(
                                activity,
                                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
                            )
                            Glide.with(activity)
                                .load(ApiClient.imageBaseUrl + profile).centerCrop()
                                .into(detailFragment.binding.ownerImage as CircleImageView)
                        }
                    }
                    // The owner text is set again here, to the user's name for user-created
                    // listings and to a string resource otherwise.
                    detailFragment.ownerView.text =
                        if (data.createdBy == "user") data.user.name else detailFragment.getString(2131886110)
                }
                // loaded records whether the property is saved in the local database, and that
                // flag picks the button icon.
                detailFragment.loaded = PropertyDatabaseHelper.getInstance(detailFragment.requireContext()).isPropertySaved(data.id)
                val isFavorite = detailFragment.loaded
                detailFragment.editButton.setImageResource(if (isFavorite) 2131165512 else 2131165511)
                (detailFragment.binding.actionButton as ImageButton).setOnClickListener(ShareClickListener(detailFragment, 1))
            } else {
                // A failed or non-status response leaves the earlier content in place and shows
                // only a toast.
                Toast.makeText(detailFragment.requireContext(), "Failed to load property", Toast.LENGTH_SHORT).show()
            }
            return
        }
        if(kind==12){

            // Kind 12 does nothing once the fragment is detached.
            val subscriptionFragment = this.target as SubscriptionFragment

            if (!subscriptionFragment.isAdded) return
            try {
                if (response.isSuccessful && response.body() != null && (response.body() as ApiResponse<*>).isStatus) {

                    if ((response.body() as ApiResponse<*>).data != null) {

                        // The data is round-tripped through Gson to JSON so the fields can be read
                        // by name with defaults: a missing plan_name shows "Premium", missing
                        // numbers show 0, and a missing expires_at shows "—".
                        val json = Gson().toJson((response.body() as ApiResponse<*>).data)
                        val obj = JSONObject(json)

                        subscriptionFragment.title.text = "⭐ " + obj.optString("plan_name", "Premium")
                        subscriptionFragment.maxPropertiesView.text = obj.optInt("property_limit", 0).toString() + ""
                        subscriptionFragment.durationView.text = obj.optInt("days_remaining", 0).toString() + ""

                        subscriptionFragment.statusView.text = obj.optString("expires_at", "—")

                        // The active-plan layout replaces the no-plan layout only when data is
                        // present. Any exception leaves both layouts unchanged.
                        subscriptionFragment.activePlanLayout.visibility = View.VISIBLE
                        subscriptionFragment.noPlanLayout.visibility = View.GONE

                    }
                }
            } catch (e: Exception) {

            }
            return
        }
        // Every other kind expects the body to be a SubscriptionInfo and a WishlistCallback
        // target.
        val wishlistCallback = this.target as WishlistCallback
        try {

            val body = response.body()
            // A body with a non-null status is passed on with its status and message. A missing
            // body, failed response or null status passes three nulls.
            if (body != null && response.isSuccessful && (body as SubscriptionInfo).status != null) {
                wishlistCallback.handleResponse(body.status, body.message, body)
            } else {
                wishlistCallback.handleResponse(null, null, null)
            }
        } catch (e: Exception) {

            e.localizedMessage // String
            // If the body cast or handleResponse throws, the target's onComplete is called
            // instead.
            wishlistCallback.onComplete()
            println("onFailure e : ${e.localizedMessage}")
        }
    }
}
