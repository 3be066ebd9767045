/*
 * Shows a row of category buttons above five fixed suggestion rows. setSuggestionsAndShowComponent
 * stores the categories, adds a button for each category that has suggestions and clicks the last
 * one. onClick then marks that button selected, hides every row and fills rows in order from the
 * matching category's suggestions. A click on a row forwards its stored link item and the selected
 * button's tag to the SearchCallback given to setClickListener.
 */
package com.belsaro.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.belsaro.R
import com.belsaro.ui.features.search.model.CategoryAndSuggestions

class BelsaroLinkSuggestionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Buttons in the order they were added; only the last one is used, to pick the category shown
     * first.
     */
    private val categoryButtons: MutableList<Button> = mutableListOf()
    /**
     * Fixed pool of five rows that is filled from index 0 upward for the selected category.
     */
    private val suggestionItems: MutableList<BelsaroLinkSuggestionItem> = mutableListOf()
    /**
     * Its tag is sent as the category with every row click.
     */
    private var selectedButton: Button? = null
    internal var suggestions: List<CategoryAndSuggestions> = listOf()
    private var clickListener: SearchCallback? = null

    init {
        inflate(context, R.layout.arg_link_suggestions_view, this)
        // Rows share this view as their click listener, so onClick handles both button and row
        // clicks.
        initSuggestionItems()
    }

    private fun initSuggestionItems() {
        suggestionItems.addAll(
            listOf(
                findViewById(R.id.suggestionItemOne),
                findViewById(R.id.suggestionItemTwo),
                findViewById(R.id.suggestionItemThree),
                findViewById(R.id.suggestionItemFour),
                findViewById(R.id.suggestionItemFive)
            )
        )

        for (v in suggestionItems) {
            v.setOnClickListener(this)
        }
    }

    override fun onClick(clickedView: View) {
        // Each button's tag is its category id. Clicking the already selected button does
        // nothing.
        if (clickedView is Button
            && clickedView !== selectedButton
        ) {
            selectedButton?.isSelected = false
            clickedView.isSelected = true
            selectedButton = clickedView

            // Every row is hidden first so rows past the new category's count don't keep the last
            // category's items; going from four suggestions to two leaves rows three and four
            // hidden.
            suggestionItems.forEach {
                it.visibility = INVISIBLE
            }

            val tag = clickedView.tag as String
            val suggestionListItems =
                suggestions.find { formSuggestion -> formSuggestion.category.id == tag }?.suggestions
            suggestionListItems?.let { suggestions ->
                suggestions.forEachIndexed { index, linkItem ->
                    suggestionItems[index].let {
                        it.visibility = VISIBLE
                        it.setLinkItem(linkItem)
                    }
                }
            }

        } else if (clickedView is BelsaroLinkSuggestionItem) {
            // With no listener set, row clicks are ignored.
            clickListener?.onSearchQuery(
                clickedView.suggestedLinkItem,
                selectedButton?.tag.toString()
            )
        }
    }

    fun setClickListener(listener: SearchCallback) {
        clickListener = listener
    }

    fun setSuggestionsAndShowComponent(categoriesAndSuggestions: List<CategoryAndSuggestions>) {
        suggestions = categoriesAndSuggestions
        categoriesAndSuggestions.forEach {
            // Categories without suggestions get no button, so they can never be selected.
            if (it.hasSuggestions) {
                addButton(it.category.buttonText, it.category.id)
            }
        }
        if (categoriesAndSuggestions.any { it.hasSuggestions }) {
            visibility = View.VISIBLE
            // When at least one category has suggestions, the view is shown and the last added
            // button is clicked, which fills the rows for that category.
            categoryButtons.last().callOnClick()
        }
    }

    private fun addButton(buttonText: String, id: String) {
        // If the button container is missing, no button is added.
        val parent = findViewById<LinearLayout>(R.id.categoryButtonLayout)
        if (parent != null) {
            val inflater = LayoutInflater.from(parent.context)
            val button =
                inflater.inflate(R.layout.arg_link_item_category_button, parent, false) as Button
            button.text = buttonText
            // The tag holds the category id that onClick matches against.
            button.tag = id
            button.setOnClickListener(this)
            parent.addView(button)
            categoryButtons.add(button)
        }
    }
}
