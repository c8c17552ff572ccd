package pt.dorririx.zsposmobile.activities.painelbordo

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import dagger.hilt.android.AndroidEntryPoint
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.viewmodel.ReportsViewModel
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.zapi.Zapi
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import javax.inject.Inject

/**
 * The cash sessions (CAIXA_SESSAO) or the cash days (CAIXA_DIA) of the dashboard, one day per page
 * of a pager centred on today. The pages' previous/next buttons and date picker reach the pager
 * through the shared ReportsViewModel. Without a connection (online version) it closes.
 */
@AndroidEntryPoint
class ConsultaCaixaActivity : Hilt_ConsultaCaixaActivity() {

    @Inject
    lateinit var connectivity: ConnectionChecker

    private val viewModel: ReportsViewModel by viewModels()
    private lateinit var pager: ViewPager2
    private var baseDate: LocalDate = LocalDate.now()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val type = intent.getSerializableExtra(PainelBordoDialog.KEY_PAINEL_DE_BORDO_TYPE) as? PainelBordoType
            ?: PainelBordoType.CAIXA_SESSAO

        pager = ViewPager2(this).apply {
            offscreenPageLimit = 1
            // Moving between days needs permission 40, so swiping does too.
            isUserInputEnabled = Zapi.getInstance(this@ConsultaCaixaActivity).user?.hasPermission(OperatorPermission.ALTERAR_DATA_PAINEL_BORDO.code) == true
        }
        setContentView(pager)

        if (!connectivity.isConnected() && !Global.isOfflineVersion(this)) {
            UIToolkit.messageDialog(this, R.string.info, resources.getString(R.string.check_data_access)) {
                finish()
            }
            return
        }

        pager.adapter = DaysAdapter(type)
        pager.setCurrentItem(CENTER, false)

        viewModel.onPrevious().observe(this) { move(-1) }
        viewModel.onNext().observe(this) { move(1) }
        viewModel.onDateSet().observe(this) { date ->
            // The pages count their day from baseDate, so a chosen date moves the page instead.
            val offset = ChronoUnit.DAYS.between(baseDate, date).toInt()
            if (CENTER + offset in 0 until PAGES) pager.setCurrentItem(CENTER + offset, true)
        }
    }

    private fun move(step: Int) {
        // Moving between days needs permission 40.
        if (Zapi.getInstance(this).user?.hasPermission(OperatorPermission.ALTERAR_DATA_PAINEL_BORDO.code) != true) {
            UIToolkit.messageDialog(this, R.string.info, R.string.no_permission)
            return
        }
        val target = pager.currentItem + step
        if (target in 0 until PAGES) pager.setCurrentItem(target, true)
    }

    private inner class DaysAdapter(private val type: PainelBordoType) : FragmentStateAdapter(this) {
        override fun getItemCount() = PAGES

        override fun createFragment(position: Int): Fragment {
            val fragment = if (type == PainelBordoType.CAIXA_DIA) CaixaDiaFragment() else SessoesCaixaFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("DATE", baseDate.plusDays((position - CENTER).toLong()))
            }
            return fragment
        }
    }

    private companion object {
        /** About 500 days each side of today. */
        const val PAGES = 1000
        const val CENTER = 500
    }
}
