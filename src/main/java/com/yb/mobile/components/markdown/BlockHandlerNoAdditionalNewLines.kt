package com.yb.mobile.components.markdown

import io.noties.markwon.MarkwonVisitor

import org.commonmark.node.Node

class BlockHandlerNoAdditionalNewLines : MarkwonVisitor.BlockHandler {
    /**
     * Skips C when the visitor reports no following node; b always calls it.
     */
    override fun a(visitor: MarkwonVisitor, node: Node) {
        if (visitor.hasNext(node)) {
            visitor.C()
        }
    }

    override fun b(visitor: MarkwonVisitor, node: Node) {
        visitor.C()
    }
}
