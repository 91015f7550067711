/*
 * Builds one questionnaire row: inflates adapter_question, labels it "Ｑn" followed by the question
 * text, and shows the answer whose ID matches the given selection. Tapping Layout_Select opens a
 * single-choice dialog of the answer texts. A pick updates the shown text and m_strSelectID, which
 * GetSelectedID returns. "-1" stands for no answer.
 */
package eda.shopapp.app.vanity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class Adapter_Question implements View.OnClickListener {

	//-------------------------------------------------
	// メンバ変数
	//-------------------------------------------------
	private Context	m_Context;					// コンテキスト
	private ResourceManager.StQuestion	m_stQuestion;	// 問題
	private String							m_strSelectID;	// 選択ID
	/**
	 * The item the dialog shows as checked. It stays 0 when no answer ID matches, so the first
	 * choice appears checked even though nothing is selected.
	 */
	private int										m_sSelectIndex = 0;	// 選択インデックス
	
	private View	m_MainView;					// ノードView

	public Adapter_Question(Context _context, ResourceManager.StQuestion _stQuestion, int _sQuestionIndex, String _strSelectedID) {

		//-------------------------------------------------
		// 初期化
		//-------------------------------------------------
		m_Context		= _context;
		m_stQuestion	= _stQuestion;
		m_strSelectID	= _strSelectedID;
		
		//-------------------------------------------------
		// ノードの生成
		//-------------------------------------------------
		LayoutInflater	inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_MainView = inflater.inflate(R.layout.adapter_question, null);

		//-------------------------------------------------
		// クリックイベント登録
		//-------------------------------------------------
		m_MainView.findViewById(R.id.Layout_Select).setOnClickListener(this);
		
		//-------------------------------------------------
		// 問題表示
		//-------------------------------------------------
		((TextView)m_MainView.findViewById(R.id.TextView_Question)).setText("Ｑ" + _sQuestionIndex + " " + m_stQuestion.m_strQuestion);

		// 答え
		if(m_strSelectID.compareTo("-1") != 0){
			for(int	ii = 0; ii < m_stQuestion.m_stAnswer.size(); ii++){
				// The first answer with an equal ID wins. If none matches, the answer TextView
				// keeps its inflated text while m_strSelectID still holds the unmatched value.
				if(m_stQuestion.m_stAnswer.get(ii).m_strID.compareTo(m_strSelectID)==0){
					((TextView)m_MainView.findViewById(R.id.TextView_Answer)).setText(m_stQuestion.m_stAnswer.get(ii).m_strText);
					m_sSelectIndex = ii;
					break;
				}
			}
		}
	}

	/*-------------------------------------------------
								クリックイベント
	-------------------------------------------------*/
	public void onClick(View v) {

		// 選択肢
		String[]	strAnswer = new String[m_stQuestion.m_stAnswer.size()];
		// The texts are copied in m_stAnswer order, so the dialog's which index maps directly to
		// m_stAnswer.get(which) in the callback.
		for(int	sIndex = 0; sIndex < strAnswer.length; sIndex++)
			strAnswer[sIndex] = m_stQuestion.m_stAnswer.get(sIndex).m_strText;
		
		// 選択肢表示
		new AlertDialog.Builder(m_Context)
		.setTitle(m_stQuestion.m_strQuestion)
		.setSingleChoiceItems(strAnswer, m_sSelectIndex, new DialogInterface.OnClickListener(){
			// リストタップ処理
			@Override
			// wich:タップしたリストのインデックス
			public void onClick(DialogInterface dialog, int which) {
				// 答え
				ResourceManager.StAnswer	stSelectAnswer = m_stQuestion.m_stAnswer.get(which);
				((TextView)m_MainView.findViewById(R.id.TextView_Answer)).setText(stSelectAnswer.m_strText);
				// The ID is stored for GetSelectedID. dialog.cancel closes the dialog after a
				// single tap, because single-choice lists do not close by themselves.
				m_strSelectID = stSelectAnswer.m_strID;
				dialog.cancel();
			}
		})
		.show();
	}
	
	/*-------------------------------------------------
									取得
	-------------------------------------------------*/
	public View GetView() {
		return m_MainView;
	}
	
	/*-------------------------------------------------
						選択されたIDを取得
	-------------------------------------------------*/
	public String	GetSelectedID() {
		return m_strSelectID;
	}
}
