package fenlelin.RLib;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * PointFクラスと連想配列Mapを合わせたようなクラス
 * 
 * RPointFにIDを付けて2つのポイントを管理できるようにした
 */
public class RPointF {
	// インスタンス
	ArrayList<RPointFData> m_aryRPointF = null;

	/**
	 * コンストラクタ(初期化)
	 */
	public RPointF(){
		m_aryRPointF = new ArrayList<RPointFData>();
	}

	/**
	 * RPointFDateのポイントの差異を取得する
	 * @param int nID1 : ID1
	 * @param int nID2 : ID2
	 */
	public PointF getBetween(int nID1,int nID2){
		// Returns absolute x and y differences. For example, (1,5) and (4,1) give (3,4). The
		// result is (0,0) when either ID is missing or both IDs are equal, since else-if never
		// assigns csPoint2 then. With duplicate IDs the last match wins.
		PointF csBetweenPointf = new  PointF(0,0);
		RPointFData csPoint1 = null;
		RPointFData csPoint2 = null;
		for(int nIndex = 0; nIndex < m_aryRPointF.size(); nIndex++){
			RPointFData csRPointf = m_aryRPointF.get(nIndex);
			if(csRPointf.m_nID == nID1){
				csPoint1 = csRPointf;
			}
			else if(csRPointf.m_nID == nID2){
				csPoint2 = csRPointf;
			}
		}
		
		if(csPoint1 != null && csPoint2 != null){
			csBetweenPointf.set(Math.abs(csPoint1.m_csPoint.x - csPoint2.m_csPoint.x),
							    Math.abs(csPoint1.m_csPoint.y - csPoint2.m_csPoint.y));
		}
		return csBetweenPointf;
	}
	
	/**
	 * RPointDataの追加
	 * @param int nID : ID
	 * @param PointF csPoint : PointF
	 */
	public void addPoint(int nID,PointF csPoint){
		// IDs are not checked for duplicates. The given PointF reference is stored as is.
		RPointFData csRPointf = new RPointFData();
		csRPointf.m_nID = nID;
		csRPointf.m_csPoint = csPoint;
		m_aryRPointF.add(csRPointf);
	}
	
	/**
	 * RPointDataの設定
	 * @param int nID : ID
	 * @param PointF csPoint : PointF
	 */
	public void setPoint(int nID,PointF csPoint){
		// Replaces the point of every entry with this ID; an unknown ID changes nothing.
		for(int nIndex = 0; nIndex < m_aryRPointF.size(); nIndex++){
			RPointFData csRPointf = m_aryRPointF.get(nIndex);
			if(csRPointf.m_nID == nID){
				csRPointf.m_csPoint = csPoint;
				m_aryRPointF.set(nIndex, csRPointf);
			}
		}
	}
	
	/**
	 * RPointDataの取得
	 * @param int nID : ID
	 * @return PointF csPoint : PointF
	 */
	public PointF getPoint(int nID){
		PointF csPoint = null;
		// First matching entry wins; null when the ID is absent.
		for(int nIndex = 0; nIndex < m_aryRPointF.size(); nIndex++){
			RPointFData csRPointf = m_aryRPointF.get(nIndex);
			if(csRPointf.m_nID == nID){
				csPoint = csRPointf.m_csPoint;
				break;
			}
		}
		return csPoint;
	}
	
	/**
	 * RPointDataの削除
	 * @param int nID : ID
	 * @return PointF csPoint : PointF
	 */
	public PointF removePoint(int nID){
		PointF csPoint = null;
		// Removes every entry with this ID. The return value is always null.
		for(int nIndex = 0; nIndex < m_aryRPointF.size(); nIndex++){
			RPointFData csRPointf = m_aryRPointF.get(nIndex);
			if(csRPointf.m_nID == nID){
				m_aryRPointF.remove(nIndex);
				// 削除で詰まった要素を再確認する
				nIndex--;
			}
		}
		return csPoint;
	}
	
	/**
	 * RPointの配列のサイズを取得
	 */
	public int getSize(){
		return m_aryRPointF.size();
	}
	
	/**
	 * RPointFDateのクラス構造
	 *
	 */
	class RPointFData{
		PointF m_csPoint;
		int m_nID;
	}
}
