/*
 * Turns pay distribution card entries and bank entries into one flat, sectioned RecyclerView list
 * and renders it. The companion builder fixes the row order once, when the adapter is constructed.
 * getItemViewType maps each row class to a view type code, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the holder back by row class and binds it. User
 * actions go out through the single listener given to the constructor: bank holders get it when
 * they are created, and card rows get it at bind time.
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.common.extensions.setUiText
import com.belsaro.databinding.ArgBankDivisionInputBinding
import com.belsaro.databinding.ArgPdEditCardItemBinding
import com.belsaro.databinding.ArgPdEditSectionHeaderBinding
import com.belsaro.databinding.ArgRemovedBankListCellBinding
import com.belsaro.ui.features.connection.paydistribution.PayDistributionScales
import com.belsaro.ui.features.connection.paydistribution.PayDistributionViewModel
import com.belsaro.ui.features.connection.paydistribution.models.PayDistributionEditItem
import com.belsaro.ui.global.models.UiText

internal class PayDistributionEditListAdapter(
    private val lifecycleScope: LifecycleCoroutineScope,
    bankItems: List<PayDistributionEditItem>,
    private val activeItems: List<PayDistributionEditItem>,
    cardItems: List<PayDistributionViewModel.CardItem>,
    private val cardsEnabled: Boolean,
    private val scales: PayDistributionScales,
    private val bankEnabled: Boolean,
    private val payDistributionAdapterListener: PayDistributionAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks the rows raise, with bank and card ids passed as strings. In this adapter, removed
     * bank rows call onBankClick and card rows call onCardOptionClick. The listener is also handed
     * to BankListItemViewHolder.
     */
    interface PayDistributionAdapterListener {
        fun onAddBankClick()
        fun onBankClick(id: String)
        fun onBankRemoveClick(id: String)
        fun onBankRename(value: String, id: String)
        fun onCardClick(id: String)
        fun onCardOptionClick(cardActionContext: CardActionContext)
    }

    /**
     * Bundles a card's id and name with the chosen option, so onCardOptionClick gets all three in
     * one argument.
     */
    data class CardActionContext(
        val id: String,
        val name: String,
        val action: PayDistributionViewModel.CardItem.OptionButtonAction,
    )

    /**
     * View type codes returned by getItemViewType only need to be distinct. onCreateViewHolder
     * sends any code other than header, removed bank and card to the active bank layout.
     */
    private val TYPE_ACTIVE_BANK = 1
    private val TYPE_REMOVED_BANK = 2
    private val TYPE_CARD: Int = 4
    private val TYPE_SECTION_HEADER: Int = 5

    /**
     * Built once from the constructor's bank and card lists, which are not kept, so the rows never
     * change afterwards. For example, two cards and three banks give seven rows: cards header, two
     * cards, bank accounts header, three banks.
     */
    val items = ItemListBuilder.buildItems(
        bankItems = bankItems,
        cardItems = cardItems
    )

    /**
     * Row models for the list. isLast is true only for the final entry of its own section and is
     * passed to the holders; BankViewHolder uses it to hide its divider.
     */
    sealed class ListItem {

        data class SectionHeader(val title: UiText, @DimenRes val paddingTopResId: Int) : ListItem()

        data class ActiveBankEntry(
            val value: PayDistributionEditItem,
            val isLast: Boolean
        ) : ListItem()

        data class RemovedBankEntry(
            val value: PayDistributionEditItem,
            val isLast: Boolean
        ) : ListItem()

        data class CardEntry(
            val value: PayDistributionViewModel.CardItem,
            val isLast: Boolean
        ) : ListItem()
    }

    companion object ItemListBuilder {
        fun buildItems(
            bankItems: List<PayDistributionEditItem>,
            cardItems: List<PayDistributionViewModel.CardItem>,
        ): List<ListItem> {
            // The cards header is added only when there is at least one card. It has no top
            // padding because it is always the first row.
            val listItems = mutableListOf<ListItem>()

            // create sections
            val cardsSection =
                if (cardItems.isNotEmpty()) listOf(
                    ListItem.SectionHeader(
                        title = UiText.Resource(R.string.arg_pd_edit_section_cards),
                        R.dimen.arg_0dp
                    )
                ) else emptyList()
            // The bank accounts header appears only when cards are shown too, so a list with banks
            // alone has no header. Its 16dp top padding separates it from the card rows above.
            val bankSection =
                if (cardItems.isNotEmpty() && bankItems.isNotEmpty()) listOf(
                    ListItem.SectionHeader(
                        title = UiText.Resource(R.string.arg_pd_edit_section_bank_accounts),
                        R.dimen.arg_16dp
                    )
                )
                else emptyList()

            // isLast is judged against all bank items, so the final bank gets it whether it is
            // removed or active. With three banks, index 2 is the last.
            val bankListItems = bankItems.mapIndexed { idx, bankItem ->
                val isLast = idx == bankItems.size - 1
                // isRemoved picks the row type: removed banks get the restore cell, and all others
                // get the division input row.
                if (bankItem.isRemoved) ListItem.RemovedBankEntry(value = bankItem, isLast = isLast)
                else ListItem.ActiveBankEntry(value = bankItem, isLast = isLast)
            }

            // Cards are marked last the same way, within their own section only.
            val cardListItems = cardItems.mapIndexed { idx, cardItem ->
                val isLast = idx == cardItems.size - 1
                ListItem.CardEntry(value = cardItem, isLast = isLast)
            }

            // add sections & respective items together
            listItems += cardsSection
            // Order matters here: the card header and cards come first, then the bank header and
            // banks.
            listItems += cardListItems
            listItems += bankSection
            listItems += bankListItems

            return listItems
        }
    }

    /**
     * The other two methods depend on this mapping. The exhaustive when makes a new ListItem
     * subtype fail to compile here, but it must also be handled in onCreateViewHolder and
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ListItem.SectionHeader -> TYPE_SECTION_HEADER
            is ListItem.ActiveBankEntry -> TYPE_ACTIVE_BANK
            is ListItem.RemovedBankEntry -> TYPE_REMOVED_BANK
            is ListItem.CardEntry -> TYPE_CARD
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is ListItem.SectionHeader -> {
                // The cast holds because onCreateViewHolder built this holder from the type
                // getItemViewType gave for the same position.
                val viewHolder = holder as SectionHeaderViewHolder
                viewHolder.binding.title.setUiText(
                    viewHolder.binding.root.context,
                    item.title
                )
                // Top padding is set again on every bind because headers are reused. getDimension
                // returns pixels as a float, which is truncated here, and the other three paddings
                // keep their values.
                viewHolder.binding.root.apply {
                    val paddingTop =
                        resources.getDimension(item.paddingTopResId).toInt()
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                }
            }

            is ListItem.ActiveBankEntry -> {
                val viewHolder = holder as BankListItemViewHolder
                // Every active row gets the full activeItems list, and cardsEnabled is passed as
                // the amount mode flag.
                viewHolder.bind(
                    bankItem = item.value,
                    scales = scales,
                    isAmountMode = cardsEnabled,
                    bankValueList = activeItems,
                    isLastItem = item.isLast
                )
            }

            is ListItem.RemovedBankEntry -> {
                val viewHolder = holder as BankViewHolder
                // bankEnabled together with the item's mustBeRemoved flag decides whether the
                // restore button is enabled.
                viewHolder.bind(bankItem = item.value, enabled = bankEnabled, isLast = item.isLast)
            }

            is ListItem.CardEntry -> {
                val viewHolder = holder as PayoutOptionViewHolder
                // The card holder is not given the listener when it is created, so the option
                // callback is passed on each bind.
                viewHolder.bindEntry(
                    entry = item.value,
                    isLastElement = item.isLast,
                    onOptionClick = payDistributionAdapterListener::onCardOptionClick
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_SECTION_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.arg_pd_edit_section_header, parent, false)
                return SectionHeaderViewHolder(ArgPdEditSectionHeaderBinding.bind(view))
            }

            TYPE_REMOVED_BANK -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.arg_removed_bank_list_cell, parent, false)

                return BankViewHolder(
                    ArgRemovedBankListCellBinding.bind(view),
                    payDistributionAdapterListener
                )
            }

            TYPE_CARD -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.arg_pd_edit_card_item, parent, false)
                return PayoutOptionViewHolder(ArgPdEditCardItemBinding.bind(view))
            }

            else -> {
                // This branch covers TYPE_ACTIVE_BANK as well as any unrecognised code.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.arg_bank_division_input, parent, false)
                return BankListItemViewHolder(
                    lifecycleScope,
                    ArgBankDivisionInputBinding.bind(view),
                    payDistributionAdapterListener
                )
            }
        }
    }

    /**
     * The count matches the list built at construction and does not change.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
