package com.yb.mobile.components.markdown

import io.noties.markwon.MarkwonVisitor

import org.commonmark.node.Node

class BlockHandlerNoAdditionalNewLines : MarkwonVisitor.BlockHandler {
    /**
     * Skips the new line when the visitor reports no following node; blockStart always ensures it.
     */
    override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
        if (visitor.hasNext(node)) {
            visitor.ensureNewLine()
        }
    }

    override fun blockStart(visitor: MarkwonVisitor, node: Node) {
        visitor.ensureNewLine()
    }
}
