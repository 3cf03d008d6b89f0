/*
 * Sample reorderable row: twenty numbered cards in a reversed LazyRow, made draggable through
 * rememberDragDropState, draggableItems and dragItem, followed by a plain text item. The drop
 * callback rewrites the list state by moving one entry. slotCount is derived from the list size,
 * so the drag state is given the current number of cards.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Fixed 30 sp title text for use inside a lazy list item.
 */
val titleLambda: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Title 2",
        fontSize = 30.sp
    )
}

//함수형으로 만들어야 될거같은디
@Composable
fun Item(
    index:Int,
    modifier: Modifier=Modifier
){
    Card(modifier=modifier){
        Text(
            text="Item $index",
            modifier=Modifier
                .fillMaxWidth(1f)
                .padding(20.dp))
    }
}

@Composable
fun MyList(

){
    val listState= rememberLazyListState()
    val list= remember{ mutableStateOf(List(20){it})}
    val slotCount by remember{derivedStateOf{list.value.size}}
    // moves the dragged entry from its old position to the new one
    val dragDropState= rememberDragDropState(listState,{ from, to ->
        list.value=list.value.toMutableList().apply{
            // removeAt runs first, so to indexes the shortened list. Moving from 2 to 5 in 0..19
            // gives 0, 1, 3, 4, 5, 2, 6 and so on.
            add(to,removeAt(from))
        }
    },slotCount)

    LazyRow(
        modifier=Modifier,
        state=listState,
        contentPadding= PaddingValues(16.dp),
        reverseLayout=true,
        horizontalArrangement=Arrangement.spacedBy(16.dp)
    ){
        // item is cast to Int, so every list entry must be an Int; the slot index goes to dragItem
        // together with the shared drag state.
        draggableItems(items=list.value, dragDropState=dragDropState){modifier,item,index->
            Item(
                index=item as Int,
                modifier=modifier.dragItem(dragDropState,index))
        }
        // This trailing item is not counted in slotCount. With reverseLayout it is laid out after
        // the cards, on the start side of the row.
        item{
            Text("Hello")
        }
    }
}
