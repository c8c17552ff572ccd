/*
 * Shows introduction pages, each a title and a text string resource from the pages list, in a
 * ViewPager2 with a tab indicator, and builds every page view in code. The skip button and the
 * Back key both end in complete, which stores onboarding_complete as true in the default shared
 * preferences, returns RESULT_OK and finishes, so either way out has the same outcome. The list
 * holds one page, so the indicator shows a single tab.
 */
package pt.dorririx.zsposmobile.activities.onboarding

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import androidx.core.widget.TextViewCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.LanguagePackActivity
import pt.dorririx.zsposmobile.databinding.ActivityOnboardingBinding

/**
 * First-run introduction shown by the launcher until onboarding_complete is set. Leaving it, by
 * the skip button or by Back, sets onboarding_complete, so the launcher goes on to the permission
 * requests.
 */
class OnboardingActivity : LanguagePackActivity() {

    /**
     * Set at the start of onCreate, before any view is read.
     */
    private lateinit var binding: ActivityOnboardingBinding

    /** Title and text of each page. */
    private val pages: List<Pair<Int, Int>> = listOf(R.string.app_name to R.string.activate_permissions)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.pager.adapter = PageAdapter(pages)
        // The empty lambda leaves every tab blank, so the indicator only marks how many pages
        // there are and which one shows; attach keeps it in step with the pager's adapter.
        TabLayoutMediator(binding.indicator, binding.pager) { _, _ -> }.attach()

        binding.skip.setText(R.string.concluir)
        binding.skip.setOnClickListener { complete() }

        // Enabled from the start and tied to this activity's lifecycle, it replaces Back's default
        // finish, so the flag is stored on that path too.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = complete()
        })
    }

    /**
     * setResult comes before finish so the caller gets RESULT_OK; the edit block applies the
     * change without waiting for the disk write.
     */
    private fun complete() {
        PreferenceManager.getDefaultSharedPreferences(this).edit {
            putBoolean(getString(R.string.onboarding_complete), true)
        }
        setResult(RESULT_OK)
        finish()
    }

    private class PageAdapter(private val pages: List<Pair<Int, Int>>) :
        RecyclerView.Adapter<PageAdapter.PageHolder>() {

        class PageHolder(view: LinearLayout, val title: TextView, val text: TextView) :
            RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val context = parent.context
            val title = TextView(context).apply {
                TextViewCompat.setTextAppearance(this, R.style.onboardingTitleStyle)
                gravity = Gravity.CENTER
            }
            val text = TextView(context).apply {
                TextViewCompat.setTextAppearance(this, R.style.onboardingSubtitleStyle)
                gravity = Gravity.CENTER
            }
            val page = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                // ViewPager2 refuses pages that do not fill it, so both sizes are MATCH_PARENT.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                // 24 dp turned into pixels and truncated: at density 2.75 that is 66 px, at 1.5 it
                // is 36 px.
                val pad = (24 * context.resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                addView(title)
                addView(text)
            }
            return PageHolder(page, title, text)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.title.setText(pages[position].first)
            holder.text.setText(pages[position].second)
        }

        override fun getItemCount() = pages.size
    }
}
