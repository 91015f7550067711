/*
 * Shows Android dialogs built with AlertDialog.Builder from static helpers: message boxes, item
 * lists, a single-choice list and a dialog around a caller's view. Each helper calls show() at
 * once and returns nothing, so the caller learns the outcome only through the OnClickListener it
 * passes. Where one listener serves several buttons, it tells them apart by the which argument.
 * The int constants choose the buttons that RMessageBox and RDispEditViewDialog add.
 */
package fenlelin.RLib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class RAlertDialog extends AlertDialog
{

	/**
	 * Button layouts for the nSelType arguments; RMessageBox adds no button for NONE or
	 * OK_CANSEL_RETRY, while RDispEditViewDialog handles every value but NONE.
	 */
	public static int RALERT_MSG_SEL_TYPE_NONE = 0;
	public static int RALERT_MSG_SEL_TYPE_OK = 1;
	public static int RALERT_MSG_SEL_TYPE_CANCEL = 2;
	public static int RALERT_MSG_SEL_TYPE_OK_CANSEL = 3;
	public static int RALERT_MSG_SEL_TYPE_OK_CANSEL_RETRY = 4;
	
	//@param csContext
	protected RAlertDialog(Context csContext)
	{
		super(csContext);
	}
	//@param csContext,strMsg,strTitle
	public static void RMessageBox(Context csContext, String strMsg , String strTitle)
	{
		// Not cancelable, so the back key does not dismiss it; the positive button has a null
		// listener, so pressing it only closes the dialog.
		new AlertDialog.Builder(csContext)
		.setMessage( strMsg )
		.setTitle(strTitle)
		.setCancelable( false )
		.setPositiveButton("確認", null) 
		.setOnCancelListener(new DialogInterface.OnCancelListener()
							 {
						    	 @Override
						    	 public void onCancel(DialogInterface dialog){}})
		.show();
		return;
	}
	
	public static void RMessageBox(Context csContext, String strMsg , DialogInterface.OnClickListener onClickEvent )
	{
		new AlertDialog.Builder(csContext)
		.setMessage( strMsg )
		.setPositiveButton("確認", onClickEvent)
		.setCancelable( false )
		.setOnCancelListener(new DialogInterface.OnCancelListener()
							 {
						    	 @Override
						    	 public void onCancel(DialogInterface dialog){}})
		.show();
		return;
	}
	
	//@param csContext,strMsg
	public static void RMessageBox(Context csContext, String strMsg )
	{
		new AlertDialog.Builder(csContext)
		.setMessage( strMsg )
		.setPositiveButton("確認", null) 
		.setCancelable( false )
		.setOnCancelListener(new DialogInterface.OnCancelListener()
							 {
						    	 @Override
						    	 public void onCancel(DialogInterface dialog){}})
		.show();
		return;
	}
	//@param csContext,strMsg,strTitle,nSelType,nIconResID,onClickEvent
	public static void RMessageBox(Context csContext, String strMsg , String strTitle ,
								   int nSelType,int nIconResID,DialogInterface.OnClickListener onClickEvent )
	{
		
		// A null onClickEvent leaves the buttons without a listener, so pressing any of them only
		// dismisses the dialog.
		DialogInterface.OnClickListener csClickListener = null;
		if( onClickEvent != null )
		{
			csClickListener = onClickEvent;
		}
		
		AlertDialog.Builder csAlert = new AlertDialog.Builder(csContext);
		
        if( strMsg != null )
        {
        	 csAlert.setMessage( strMsg );
        } 
        
        if( strTitle != null )
        {
        	 csAlert.setTitle(strTitle);
        } 
        
        // At most one of these checks applies. For CANCEL the cancel label sits on the positive
        // button, so the listener sees BUTTON_POSITIVE; OK_CANSEL sends BUTTON_POSITIVE and
        // BUTTON_NEGATIVE to the same listener.
        if( nSelType == RALERT_MSG_SEL_TYPE_OK )
        {
        	csAlert.setPositiveButton("確認", csClickListener);
        }
        
        if( nSelType == RALERT_MSG_SEL_TYPE_CANCEL )
        {
        	csAlert.setPositiveButton("キャンセル", csClickListener);
        }
        
        if( nSelType == RALERT_MSG_SEL_TYPE_OK_CANSEL )
        {
        	csAlert.setPositiveButton("確認", csClickListener);
        	csAlert.setNegativeButton("キャンセル", csClickListener);
        }
        
        // Set even when nIconResID is 0, unlike RDispEditViewDialog, which skips 0.
        csAlert.setIcon(nIconResID);
        csAlert.setCancelable( false );
        csAlert.show();
        
        return;
	}
	
	public static void DispListDialog(Context csContext,String[] aryString,String strTitle , boolean bCancel ,DialogInterface.OnClickListener onClickEvent)
	{
		// A tap on an item calls onClickEvent with the item's index, e.g. 2 for the third string,
		// and closes the list; bCancel decides whether the back key may dismiss it.
		new AlertDialog.Builder(csContext)
		.setTitle(strTitle)
		.setItems( aryString , onClickEvent)
		.setCancelable( bCancel )
		.show();
	}
	
	public static void DispListDialog(Context csContext,String[] aryString,String strTitle ,DialogInterface.OnClickListener onClickEvent)
	{
		new AlertDialog.Builder(csContext)
		.setTitle(strTitle)
		.setItems( aryString , onClickEvent)
		.show();
	}
	
	public static void DispListDialog(Context csContext,int nArrayResoceID,String strTitle ,DialogInterface.OnClickListener onClickEvent)
	{
		if ( nArrayResoceID > 0 )
		{
			new AlertDialog.Builder(csContext)
						   .setTitle(strTitle)
						   .setItems( nArrayResoceID , onClickEvent)
						   .show();
		}
	}
	
	public static void DispListChoiceDialog(Context csContext,String[] strList,String strTitle,int nDefaultSelIndex, DialogInterface.OnClickListener onClickEvent)
	{
		// An empty array shows nothing. The one listener gets item taps with which as the index (0
		// or more) and button presses as negative BUTTON_POSITIVE or BUTTON_NEGATIVE. A tap only
		// moves the check mark and keeps the dialog open. A nDefaultSelIndex of -1 checks no item.
		if ( strList.length > 0 )
		{
			new AlertDialog.Builder(csContext)
							.setTitle(strTitle)
							.setSingleChoiceItems(strList,nDefaultSelIndex,onClickEvent)
							.setPositiveButton("確定", onClickEvent)
							.setNegativeButton("キャンセル", onClickEvent)
							.show();
		}
	}
	
	public static void RDispEditViewDialog(Context csContext,String strTitle,int nIconResID,int nSelType,View csEditView,DialogInterface.OnClickListener onClickEvent)
	{
		DialogInterface.OnClickListener csClickListener = null;
		if( onClickEvent != null )
		{
			csClickListener = onClickEvent;
		}
		
		AlertDialog.Builder csAlert = new AlertDialog.Builder(csContext);
	
		if ( nIconResID != 0 )
		{
			csAlert.setIcon( nIconResID );
		}
	   
		// csEditView becomes the body, so the listener reads the input through the caller's own
		// reference to it. Only the OK layout turns off cancel, and NONE shows the view without
		// buttons.
		csAlert.setTitle(strTitle);
		csAlert.setView(csEditView);

	    if( nSelType == RALERT_MSG_SEL_TYPE_OK )
	    {
	    	csAlert.setPositiveButton("確定", csClickListener);
	    	csAlert.setCancelable( false );
	    }
	    
	    else if ( nSelType ==  RALERT_MSG_SEL_TYPE_CANCEL )
	    {
	    	csAlert.setPositiveButton("キャンセル", csClickListener);
	    }
	        
	    else if( nSelType == RALERT_MSG_SEL_TYPE_OK_CANSEL )
	    {
	    	csAlert.setPositiveButton("確定", csClickListener);
	    	csAlert.setNegativeButton("キャンセル", csClickListener);
	    }
	    
	    else if(nSelType == RALERT_MSG_SEL_TYPE_OK_CANSEL_RETRY)
	    {
	       csAlert.setPositiveButton("確定", csClickListener);
	       csAlert.setNegativeButton("キャンセル", csClickListener);
	       // The retry button reaches the listener as BUTTON_NEUTRAL.
	       csAlert.setNeutralButton("再試行", csClickListener);
	    }
	        
	    csAlert.show();
	}

	
}
