package com.chad.library.adapter.base.entity.node

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * Use for the footer node
 */
interface NodeFooterImp {
    /**
     * Nullable, so an implementer can report that there is no footer node.
     */
    val footerNode: BaseNode?
}
