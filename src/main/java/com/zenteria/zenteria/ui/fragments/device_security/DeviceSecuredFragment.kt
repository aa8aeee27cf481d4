/*
 * Shows a "device secured" screen in a registered or unregistered variant, chosen by an integer
 * stored in the fragment arguments by newInstance. As soon as the fragment is created, it resets
 * the device registration and deletes the account on an io thread, separate from the view
 * lifecycle. After inflation, onViewCreated binds the button and texts, and initViews fills them
 * according to the type. The button hands control to the presenter to show the registration view.
 */
package com.zenteria.zenteria.ui.fragments.device_security

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.zenteria.android.registration.device.TruRegistration
import com.zenteria.zenteria.R
import com.zenteria.zenteria.ui.delegate.DeleteDelegate
import com.zenteria.zenteria.ui.fragments.BaseFragment
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DeviceSecuredFragment : BaseFragment() {

    private val logger: Logger = LoggerFactory.getLogger(DeviceSecuredFragment::class.java)

    private lateinit var loadRegistrationButton: Button
    private lateinit var title: TextView
    private lateinit var body: TextView

    // 1 = unregistered device, 2 = registered device
    private var fragmentType = 1

    private lateinit var deleteDelegate: DeleteDelegate

    private lateinit var truRegistration: TruRegistration

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 for an absent key, and initViews handles neither 0 nor any
            // value other than 1 or 2, so the layout's default text stays.
            fragmentType = it.getInt(DeviceSecurityFragment.ROADBLOCK_TYPE)
        }

        deleteDelegate = DeleteDelegate(baseActivity.getPresenter())
        truRegistration = TruRegistration.get()

        // A single emitted item moves resetDevice onto the io scheduler, off the main thread. The
        // returned Disposable is discarded, which is why the CheckResult lint warning is
        // suppressed.
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe {
                    resetDevice()
                }
    }

    /**
     * A failure to reset the registration is only logged at debug level, so the account is deleted
     * either way.
     */
    fun resetDevice(){
        try {
            truRegistration.resetDevice()
        } catch (e: Exception) {
            logger.debug("Exception: ", e)
        }
        logger.warn("{} Deleting account from DeviceSecuredFragment", "App reset flow:")
        deleteDelegate.deleteAccount()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_device_secured, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // These lateinit views must be assigned before initViews reads them; otherwise Kotlin
        // throws UninitializedPropertyAccessException.
        loadRegistrationButton = view.findViewById(R.id.load_registration_button)
        title = view.findViewById(R.id.device_secured_title)
        body = view.findViewById(R.id.device_secured_body)

        loadRegistrationButton.setOnClickListener {
            baseActivity.presenter.loadRegistrationView()
        }

        super.onViewCreated(view, bundle)
    }

    override fun initViews() {
        when(fragmentType) {
            1 -> initViewsForUnregisteredDevice()
            2 -> initViewsForRegisteredDevice()
        }
    }

    private fun initViewsForRegisteredDevice() {
        loadRegistrationButton.text = getString(R.string.registered_device_secured_button_label)
        title.text = getString(R.string.registered_device_secured_title)
        body.text = getString(R.string.registered_device_secured_body)
    }

    private fun initViewsForUnregisteredDevice() {
        loadRegistrationButton.text = getString(R.string.unregistered_device_secured_button_label)
        title.text = getString(R.string.unregistered_device_secured_title)
        body.text = getString(R.string.unregistered_device_secured_body)
    }

    companion object {

        /**
         * Putting the type in the arguments lets onCreate read it back, including when the system
         * recreates the fragment.
         */
        @JvmStatic fun newInstance(fragmentType: Int): DeviceSecuredFragment {
            val fragment = DeviceSecuredFragment()
            val args = Bundle()
            args.putInt(DeviceSecurityFragment.ROADBLOCK_TYPE, fragmentType)
            fragment.arguments = args

            return fragment
        }
    }
}
