package com.rensaza.wangan.ui.user

import com.rensaza.wangan.model.Visitor
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.obtainViewModel

/**
 * The ordinary visitor reservation form, filled in by the visitor (UserInputFragment) or by staff
 * for a visitor (StaffInputFragment): what the fellow car/person pickers and the park spinner use.
 */
abstract class VisitorFormFragment : BaseFragment() {
    internal val BUILD2_NAME = "二机楼园区"
    internal val visitorViewModel: VisitorViewModel by lazy { obtainViewModel(VisitorViewModel::class.java) }
    internal var fellowCarAdapter: FellowCarAdapter? = null
    internal var fellowOfficerAdapter: FellowOfficerAdapter? = null
    internal var visitor: Visitor? = null
}
