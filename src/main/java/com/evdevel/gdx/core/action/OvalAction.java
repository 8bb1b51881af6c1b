/*
 * Moves an actor along a tilted, flattened ellipse in polar form around a focus, as a
 * TemporalAction whose progress sets the angle. A weight percent_c, between 0 and 1, peaks at
 * front_theta and drives both a colour shift and a scale, so the actor looks nearer at the front
 * of the orbit. Once progress passes CHANGE_Z_BORDER, the action swaps two of the parent's
 * children so the actor draws above. It does this only when the shared RevolveGroup counter shows
 * the previous index has already swapped. update reads rgroup, which is set only by the full
 * constructor or by setParameters.
 */
package com.evdevel.gdx.core.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.gdx.core.layout.RevolveGroup;

/**
 * 可令角色沿椭圆轨迹运动，并且颜色渐变，大小的渐变
 * */
public class OvalAction extends TemporalAction {  

	/**
	 * alpha is added to the polar angle to tilt the major axis, and extrusion scales the y
	 * coordinate.
	 */
	private float alpha=-0.1392f, eplison=0.79f, semiMajorAxis=65.0f, extrusion=0.7f;   
	//alpha倾斜角, eplison离心率, semiMajorAxis椭圆的半长轴, extrusion椭圆的扁平率
	public final static float PI=3.1415f;
	private double theta_0=0;//开始运动时在椭圆所处位置
	/**
	 * delta_theta is the total sweep over the duration, half a turn by default; r and theta are
	 * scratch values.
	 */
	private double delta_theta=PI, r, theta;
	/**
	 * This is the angle where percent_c reaches 1, the front-most point.
	 */
	private float front_theta=PI/10f;
	/**
	 * percentCPrev holds the last percent_c, so colour changes are applied as increments.
	 */
	private float percent_c, percentCPrev, cosPIpercent;
	private Color delta_color=new Color(0.51f,0.51f,0.51f,0.2f), ori_color;
	//delta_color表示actor移向椭圆前方过程中颜色的变化量
	private float maxScale=1.0f, minScale=0.83f, s;//minScale规定最远处缩放的最小倍率
	/**
	 * isNotFirst is the sign of zIndex_0: 0 for index 0 and 1 for positive indices. It feeds the
	 * child-swap indices in update.
	 */
	private int zIndex_0=0, isNotFirst=0, isNotBackward2, delta_zIndex=1, start_hemi;
	private float[] center_F2;
	/**
	 * isZ_index_C stops a second swap within one run; end resets it.
	 */
	private boolean isZ_index_C=false, isFrontActor;
	private RevolveGroup rgroup;
	private SnapshotArray<Actor> a_p_children;
	public final static float ONEDEGREE=0.0174f;//这是ONEDEGREE对应的弧度
	public final static int ZINDEX_C_DATUM=2;
	private double CHANGE_Z_BORDER=0.5;//运动进度越过该值时交换Z序
	public OvalAction(){
	}
	public OvalAction(float duration){
		setDuration(duration);
		center_F2= new float[2];
		// semi-minor axis b = a·sqrt(1−e²); with the defaults a=65 and e=0.79, b ≈ 39.85, and
		// center_F2 becomes (116.35, 39.85).
		double semiMinorAxis=Math.sqrt(Math.pow(semiMajorAxis,2)-Math.pow(semiMajorAxis,2)*Math.pow(eplison,2));
		center_F2[0]=semiMajorAxis*(eplison+1f);
		center_F2[1]=(float)semiMinorAxis;
		isNotBackward2=1;
		isFrontActor=false;
	}
	public OvalAction(float duration, double theta_0_, double delta_theta_, float front_theta_, int zIndex_0_){
		setDuration(duration);
		theta_0=theta_0_;
		// Only a sweep strictly between 0 and 2·PI replaces the default PI.
		if(delta_theta_>0 && delta_theta_<2*PI) delta_theta=delta_theta_;
		front_theta=front_theta_;
		zIndex_0=zIndex_0_;
		isNotFirst=(int)Math.signum(zIndex_0_);
		center_F2= new float[2];
		double semiMinorAxis=Math.sqrt(Math.pow(semiMajorAxis,2)-Math.pow(semiMajorAxis,2)*Math.pow(eplison,2));
		center_F2[0]=semiMajorAxis*(1f+eplison);
		center_F2[1]=(float)semiMinorAxis;
		isNotBackward2=1;
		isFrontActor=false;
	}
	public OvalAction(float duration, float alpha_, float eplison_, float semiMajorAxis_, float extrusion_, float[] center_F2_, Color delta_color_, float maxScale_, float minScale_,
			double theta_0_, double delta_theta_, float front_theta_, int zIndex_0_, RevolveGroup rgroup_){
		setDuration(duration);
		if(alpha_!=0) alpha=alpha_;
		// Eccentricity is limited to [0,1), which keeps the curve a closed ellipse with positive
		// r.
		if(eplison_>=0&&eplison_<1) eplison=eplison_;
		if(semiMajorAxis_>0) semiMajorAxis=semiMajorAxis_;
		if(extrusion_>0) extrusion=extrusion_;
		if(delta_color_!=null) delta_color.set(delta_color_);
		if(maxScale_>0) maxScale=maxScale_;
		if(minScale_>0) minScale=minScale_;
		theta_0=theta_0_;
		if(delta_theta_>0&&delta_theta_<2*PI) delta_theta=delta_theta_;
		front_theta=front_theta_;
		zIndex_0=zIndex_0_;
		isNotFirst=(int)Math.signum(zIndex_0_);
		if(center_F2_!=null) center_F2 = center_F2_;
		else{
			center_F2= new float[2];
			// The fallback centre is computed from the arguments as passed.
			double semiMinorAxis=Math.sqrt(Math.pow(semiMajorAxis_,2)-Math.pow(semiMajorAxis_,2)*Math.pow(eplison_,2));
			center_F2[0]=semiMajorAxis_*(1f+eplison_);
			center_F2[1]=(float)semiMinorAxis;
		}
		isNotBackward2=1;
		isFrontActor=false;
		rgroup=rgroup_;
	}
	/**
	 * Applies the same checks as the full constructor and returns this for chaining; duration,
	 * isNotBackward2 and isFrontActor are left as they are.
	 */
	public OvalAction setParameters(float alpha_, float eplison_, float semiMajorAxis_, float extrusion_, float[] center_F2_, Color delta_color_, float maxScale_, float minScale_,
			double theta_0_, double delta_theta_, float front_theta_, int zIndex_0_, RevolveGroup rgroup_){
		if(alpha_!=0) alpha=alpha_;
		if(eplison_>=0&&eplison_<1) eplison=eplison_;
		if(semiMajorAxis_>0) semiMajorAxis=semiMajorAxis_;
		if(extrusion_>0) extrusion=extrusion_;
		if(delta_color_!=null) delta_color.set(delta_color_);
		if(maxScale_>0) maxScale=maxScale_;
		if(minScale_>0) minScale=minScale_;
		theta_0=theta_0_;
		if(delta_theta_>0&&delta_theta_<2*PI) delta_theta=delta_theta_;
		front_theta=front_theta_;
		zIndex_0=zIndex_0_;
		isNotFirst=(int)Math.signum(zIndex_0_);
		if(center_F2_!=null) center_F2 = center_F2_;
		else{
			center_F2= new float[2];
			double semiMinorAxis=Math.sqrt(Math.pow(semiMajorAxis_,2)-Math.pow(semiMajorAxis_,2)*Math.pow(eplison_,2));
			center_F2[0]=semiMajorAxis_*(1f+eplison_);
			center_F2[1]=(float)semiMinorAxis;
		}
		rgroup=rgroup_;
		return this;
	}
	protected void begin() {
		super.begin();
		// libGDX's getColor returns the actor's own Color, so later add calls tint the actor in
		// place.
		if(ori_color==null) ori_color=actor.getColor();
		percent_c=0f;
		// Seeding with the starting angle's weight makes the first colour step cover only the
		// change since the start; a reversed run starts at theta_0+delta_theta.
		if(isReverse()) percentCPrev=calculate_percent_c(theta_0+delta_theta);
		else percentCPrev=calculate_percent_c(theta_0);
	}
	protected void end(){	
		super.end();
		isZ_index_C=false;
		ori_color=null;
		actor.removeAction(this);
	}
	/**
	 * Places the actor at angle theta_0 without running the action. The previous weight is seeded
	 * with front_theta (weight 1), so the colour moves by delta_color times (weight at theta_0 −
	 * 1).
	 */
	public void arrangeActor( Actor actor){
		setActor(actor);
		float percent=(float)theta_0;
		if(ori_color==null) ori_color=actor.getColor();
		System.out.println("//===arrangeActor "+theta_0);
		percentCPrev=calculate_percent_c(front_theta);
		calculate_param(percent);	
		ori_color=null;
	}
	public void setStart_hemi(int start_hemi_){
		start_hemi = start_hemi_;
	}
	protected void update(float percent) {
		int reverseFlag;
		if(isReverse()) reverseFlag=-1; else reverseFlag=1;
		// In reverse, reverseFlag −1 turns the test into percent < 0.5. Through the RevolveGroup
		// counter, actors swap one index after another.
		if(!isZ_index_C && rgroup.getCurr_swapping_actor()==zIndex_0-1 && reverseFlag*percent>reverseFlag*CHANGE_Z_BORDER && !isFrontActor){
			rgroup.setCurr_swapping_actor(zIndex_0);
			isZ_index_C=true;
			a_p_children=actor.getParent().getChildren();
			// Example, forward run with zIndex_0=3: start_hemi 0 swaps children 2 and 4, and
			// start_hemi 1 swaps 3 and 4. Index 0 always swaps 0 and 1.
			a_p_children.begin();
			//交换子节点的绘制顺序，使移到前方的actor显示在上层
			if(isReverse()) a_p_children.swap(zIndex_0+(zIndex_0%2)*-start_hemi,zIndex_0+1+(zIndex_0%2)*(1-start_hemi));
			else a_p_children.swap(zIndex_0-isNotFirst*(zIndex_0%2-start_hemi)*(zIndex_0%2-start_hemi),zIndex_0+1);
			a_p_children.end();
		}
		// Example: theta_0=0, delta_theta=PI and percent 0.5 give angle PI/2.
		calculate_param((float)(delta_theta*percent+theta_0));	
	}
	private float calculate_percent_c(double percent){
		// percent_c = 0.5+0.5·cos(p−front_theta), which is 1 at front_theta and 0 half a turn
		// away. cosPIpercent is kept for the scale.
		cosPIpercent=(float)Math.cos(PI+percent-front_theta);  
		percent_c=-0.5f*cosPIpercent+0.5f;
		return percent_c;
	}
	private void calculate_param(float percent){
		calculate_percent_c(percent);
		// Over a run, the tint changes by delta_color × (end weight − start weight).
		ori_color.add(delta_color.r*(percent_c-percentCPrev),delta_color.g*(percent_c-percentCPrev),delta_color.b*(percent_c-percentCPrev),delta_color.a*(percent_c-percentCPrev));
		percentCPrev=percent_c;
		theta=percent-PI;
		// With defaults, angle 0 gives theta −PI and r = a(1+e) ≈ 116.35, and angle PI gives r =
		// a(1−e) ≈ 13.65.
		r=semiMajorAxis*(1.0-Math.pow(eplison,2))/(eplison*Math.cos(theta)+1.0);//椭圆以焦点为原点的极坐标方程
		actor.setPosition((float)(r*Math.cos(theta+alpha)),(float)(r*extrusion*Math.sin(theta+alpha)));
		// Equals minScale+(maxScale−minScale)·percent_c: 1.0 at the front and 0.83 at the back
		// with the defaults.
		s=(float)(-0.5*(maxScale-minScale)*cosPIpercent+(maxScale*0.5+minScale*0.5));
		actor.setScale(s);	
	}

	public void setIsNotBackward2(int isNotBackward2_){
		isNotBackward2 = isNotBackward2_;
	}
	/**
	 * When true, update never swaps child order for this actor.
	 */
	public void setIsFrontActor(boolean isFrontActor_){
		isFrontActor = isFrontActor_;
	}
}
