/*
 * Shows cash-session reports one day per swipe page, with a fixed range of pages centred on a base
 * day. On start it checks connectivity and closes with a dialog when neither online nor an offline
 * build, otherwise it builds the pager and cancels the running background sync. Events from
 * ReportsViewModel move one page back or forward, or reset the base day to a chosen date and
 * recentre. Each page's fragment gets its day, month and year from the base day shifted by its
 * distance from the centre page. Stopping the screen starts a new sync.
 */
package pt.dorririx.zsposmobile.activities

import android.os.AsyncTask
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import java.util.Calendar
import java.time.ZoneId
import java.util.Date
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.fragments.SessoesCaixaFragment
import pt.dorririx.zsposmobile.activities.viewmodel.ReportsViewModel
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.zapi.Sync
import pt.dorririx.zsposmobile.zapi.Zapi

class SessoesCaixaActivity : LanguagePackActivity() {

    private var adapter: PainelPagerAdapter? = null
    private var mViewPager: ViewPager2? = null
    private var date: Calendar? = null
    /**
     * Base day shown at page 500; every other page is this day shifted by (position - 500) days.
     */
    private var initialDate: Date? =  null
    private val viewModel: ReportsViewModel by viewModels()
    /**
     * Written by createFragment with the offset it last computed.
     */
    private var dateOffset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sessoes_caixa)

        // The dialog's callback finishes with RESULT_OK, but the observers below are still
        // registered while the pager stays unset.
        if (!Zapi.isOnline(this) && !Global.isOfflineVersion(this)) {
            UIToolkit.messageDialog(this, R.string.info, resources.getString(R.string.check_data_access)) {
                setResult(RESULT_OK)
                finish()
            }
        } else {
            initialDate = Date()
            date = Calendar.getInstance()
            date?.time = initialDate ?: Date()
            adapter = PainelPagerAdapter(supportFragmentManager, lifecycle)
            mViewPager = findViewById(R.id.pager)
            // Keeps five pages on each side alive, so createFragment also runs for neighbouring
            // days before they are shown.
            mViewPager?.offscreenPageLimit = 5
            mViewPager?.adapter = adapter
            mViewPager?.setCurrentItem(500)

            // Sync is paused while this screen is open; onStop starts a new one.
            Global.getInstance().sync?.cancel(true)
        }
        viewModel.onPrevious().observe(this) {
            movePager(-1)
        }

        viewModel.onNext().observe(this) {
            movePager(1)
        }

        // Jumping to 999 first moves the current page away from 500, so the later call to 500 is a
        // real, animated scroll over rebuilt pages.
        viewModel.onDateSet().observe(this) { selectedDate ->
            // Step 1: move to a distant page without animation
            mViewPager?.setCurrentItem(999, false)

            // Step 2: Set new base calendar/date
            date = Calendar.getInstance()
            // Midnight of the picked day in the device time zone becomes the new base day.
            initialDate = Date.from(selectedDate.atStartOfDay(ZoneId.systemDefault()).toInstant())

            // Step 3: Notify adapter of changed pages
            adapter?.notifyDataSetChanged()

            // Step 4: Scroll with animation to the new center
            mViewPager?.setCurrentItem(500, true)
        }
    }

    private fun movePager(i: Int){
        // Without the permission a dialog is shown and the page stays where it is.
        if (!Zapi.getInstance(this).user?.hasPermission(OperatorPermission.ALTERAR_DATA_PAINEL_BORDO.code)!!) {
            UIToolkit.messageDialog(this, R.string.info, R.string.no_permission)
            return
        }
        val pager = mViewPager ?: return
        val currentItem = pager.currentItem
        val dayCount = adapter?.itemCount ?: 0
        if(currentItem + i in 0..dayCount) {
            pager.setCurrentItem(currentItem + i, true)
        }
    }

    inner class PainelPagerAdapter(fm: FragmentManager, lc: Lifecycle) :
        FragmentStateAdapter(fm, lc) {

        override fun createFragment(position: Int): Fragment {
            // Offset is position minus 500, for example position 498 with a base of 10 March gives
            // -2, so the page shows 8 March.
            dateOffset = if (position == 500) 0 else position - 500
            val fragment = SessoesCaixaFragment()
            if (date != null) {
                // The shared calendar is reset to the base day before adding, so offsets never
                // build up across calls.
                date?.time = initialDate ?: Date()
                date?.add(Calendar.DATE, dateOffset)
                val args = Bundle()
                args.putInt("DAY", date?.get(Calendar.DATE) ?: 0)
                // Calendar.MONTH is zero-based, so March is passed as 2.
                args.putInt("MONTH", date?.get(Calendar.MONTH) ?: 0)
                args.putInt("YEAR", date?.get(Calendar.YEAR) ?: 0)
                fragment.setArguments(args)
            }
            return fragment
        }

        override fun getItemCount(): Int {
            return 1000
        }
    }

    override fun onStop() {
        super.onStop()
        if (!Global.getInstance().demoMode) {
            if (!Global.isOfflineVersion(this)) {
                Global.getInstance().sync?.cancel(true)
                Global.getInstance().sync = Sync(null, this)
                Global.getInstance().sync?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        mViewPager?.adapter = null
    }
}
