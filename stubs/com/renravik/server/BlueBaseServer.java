// Stands in for the BlueBaseServer backend, which can't be had here: an in-memory HTTP server on 127.0.0.1
// answering the app's form POSTs, seeded from stubs/com/renravik/server/seed.json.
package com.renravik.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renravik.entity.CollJob;
import com.renravik.entity.CollResume;
import com.renravik.entity.Education;
import com.renravik.entity.JobPosition;
import com.renravik.entity.JobUser;
import com.renravik.entity.Jobs;
import com.renravik.entity.Jobsort;
import com.renravik.entity.News;
import com.renravik.entity.RecruitUser;
import com.renravik.entity.Resume;
import com.renravik.entity.User;
import com.renravik.model.JobNewsModel;
import com.renravik.model.JobsModel;
import com.renravik.model.RecruitNewsModel;
import com.renravik.model.ResumeModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/** 蓝基后台替身：内存存储，参数、行业和系统消息来自 seed.json */
public class BlueBaseServer {

	private static final String BASE = "/BlueBaseServer";
	private static final int SIZE = 10;
	private static final Set<String> OPEN = Set.of("user/login.do", "user/register.do", "user/updatePwd.do");

	private record Coll(int userId, int id, String date) {
	}

	private record Note(int to, int from, String type, String content, String date) {
	}

	private final ObjectMapper mapper = new ObjectMapper();
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private final HttpServer server;
	private final JsonNode seed;
	private final byte[] apk;
	private final List<byte[]> pics = new ArrayList<>();
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<Integer, String> pwds = new HashMap<>();
	private final Map<Integer, JobUser> jobUsers = new LinkedHashMap<>();
	private final Map<Integer, RecruitUser> recruitUsers = new LinkedHashMap<>();
	private final Map<Integer, Resume> resumes = new LinkedHashMap<>();
	/** 已发布简历 id → 更新时间，按更新先后排列 */
	private final Map<Integer, String> published = new LinkedHashMap<>();
	private final Map<Integer, Jobs> jobs = new LinkedHashMap<>();
	private final List<Coll> collJobs = new ArrayList<>(), collResumes = new ArrayList<>();
	private final List<Note> jobNews = new ArrayList<>(), recruitNews = new ArrayList<>();
	private final List<String[]> feedback = new ArrayList<>();
	private int seq;

	private BlueBaseServer(int port) throws IOException {
		seed = mapper.readTree(new File("stubs/com/renravik/server/seed.json"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("BlueProject " + now()).getBytes(UTF_8));
		}
		apk = bytes.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(BASE + "/", this::handle);
		server.start();
	}

	public static BlueBaseServer start(int port) {
		try {
			return new BlueBaseServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + BASE;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).getUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(BASE.length() + 1), type = "text/plain; charset=UTF-8";
		byte[] out = new byte[0];
		int code = 200;
		try {
			if (ex.getRequestMethod().equals("GET")) {
				int n = path.matches("upload/\\d{1,9}\\.jpg") ? Integer.parseInt(path.substring(7, path.length() - 4)) : 0;
				if (path.equals("version/BlueProject.apk")) {
					out = apk;
					type = "application/vnd.android.package-archive";
				} else if (n > 0 && n <= pics.size()) {
					out = pics.get(n - 1);
					type = "image/jpeg";
				} else
					code = 404;
			} else {
				String reply = answer(path, form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
				if (reply != null)
					out = reply.getBytes(UTF_8);
			}
		} catch (NoSuchElementException e) {
			code = 404;
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		if (out.length > 0)
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		ex.close();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<>();
		for (String kv : body.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0 && i < kv.length() - 1)
				p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return p;
	}

	/** 按路径处理一个 POST；null 为空回复 */
	private String answer(String path, Map<String, String> p) {
		User me = users.get(intParam(p, "tokenId"));
		if (!OPEN.contains(path) && (me == null || p.get("token") == null || !p.get("token").equals(me.getToken())))
			return "toLogin";
		int uid = p.containsKey("userId") ? intParam(p, "userId") : intParam(p, "tokenId");
		switch (path) {
		case "user/login.do": {
			User u = byPhone(p.get("phone"));
			if (u == null || !pwds.get(u.getUserId()).equals(p.get("userPwd")))
				return null;
			u.setToken(UUID.randomUUID().toString().replace("-", ""));
			return json(u);
		}
		case "user/register.do": {
			if (p.get("phone") == null || p.get("userPwd") == null)
				return "请输入手机号和密码";
			if (byPhone(p.get("phone")) != null)
				return "该手机号已注册";
			User u = new User();
			u.setUserId(++seq);
			u.setPhoneNumber(p.get("phone"));
			u.setUserName(p.get("userName"));
			u.setChatPwd(UUID.randomUUID().toString().substring(0, 8));
			users.put(u.getUserId(), u);
			pwds.put(u.getUserId(), p.get("userPwd"));
			return "success";
		}
		case "user/updatePwd.do": {
			User u = byPhone(p.get("phone"));
			if (u == null)
				return "该手机号未注册";
			if (p.get("userPwd") == null)
				return "请输入新密码";
			pwds.put(u.getUserId(), p.get("userPwd"));
			return "success";
		}
		case "user/updateUserType.do":
			if (!users.containsKey(uid))
				return null;
			users.get(uid).setUserType(p.get("userType"));
			return "success";
		case "personalController/findRecruitUser.do":
			return json(first(recruitUsers.values(), r -> r.getUser().getUserId() == uid));
		case "personalController/findJobUser.do":
			return json(first(jobUsers.values(), u -> u.getUser().getUserId() == uid));
		case "personalController/saveJobUser.do":
			return saveJobUser(uid, p);
		case "personalController/saveRecruitUser.do":
			return saveRecruitUser(uid, p);
		case "personalController/saveProve.do": {
			RecruitUser r = first(recruitUsers.values(), x -> x.getUser().getUserId() == uid);
			if (r == null)
				return "请先完善个人资料";
			if (p.containsKey("imgPositive") && p.containsKey("imgBehind")) {
				store(p.get("imgPositive"));
				store(p.get("imgBehind"));
				r.setIsProve(1);
			}
			return json(r);
		}
		case "shareController/save.do":
			return p.containsKey("img") ? store(p.get("img")) : null;
		case "feedBackController/save.do":
			feedback.add(new String[] { String.valueOf(uid), p.get("code"), p.get("content") });
			return "success";
		case "parameterController/findParameter.do": {
			JsonNode list = seed.get("parameter").get(String.valueOf(p.get("type")));
			return list == null ? null : list.toString();
		}
		case "jobsort/findJobSort.do": {
			List<Jobsort> list = new ArrayList<>();
			for (JsonNode top : seed.get("jobsort")) {
				if (intParam(p, "id") == 0)
					list.add(toJobsort(top));
				else if (top.get("jobsort_id").asInt() == intParam(p, "id"))
					top.get("children").forEach(c -> list.add(toJobsort(c)));
			}
			return list(list);
		}
		case "news/finNews.do": {
			List<News> list = new ArrayList<>();
			seed.get("news").path(String.valueOf(p.get("type"))).forEach(n -> list.add(mapper.convertValue(n, News.class)));
			return page(list, p);
		}
		case "resumeController/findByUserId.do": {
			Resume r = first(resumes.values(), x -> x.getJobUser().getJobUserId() == intParam(p, "jobUserId"));
			return r == null || !published.containsKey(r.getResumeId()) ? null : resume(r);
		}
		case "resumeController/save.do": {
			JobUser u = jobUsers.get(intParam(p, "jobUserId"));
			if (u == null)
				return null;
			Resume r = first(resumes.values(), x -> x.getJobUser() == u);
			if (r == null) {
				r = new Resume();
				r.setResumeId(++seq);
				r.setJobUser(u);
				r.setPositionList(new ArrayList<>());
				r.setEducationList(new ArrayList<>());
				resumes.put(r.getResumeId(), r);
			}
			return resume(r);
		}
		case "resumeController/update.do": {
			Resume r = ownResume(p, "resumeId");
			if (r == null)
				return "简历不存在";
			r.setJobsort(jobsort(intParam(p, "business"), p.get("businessName")));
			r.setJobName(p.get("jobName"));
			r.setSkill(p.get("skill"));
			r.setJobTime(p.get("jobTime"));
			r.setSchooling(p.get("schooling"));
			r.setMoney(p.get("money"));
			r.setJobtype(p.get("jobtype"));
			r.setCity(p.get("city"));
			r.setDes(p.get("des"));
			published.remove(r.getResumeId());
			published.put(r.getResumeId(), now());
			return resume(r);
		}
		case "resumeController/findResme.do": {
			List<ResumeModel> list = new ArrayList<>();
			for (int id : reversed(published.keySet())) {
				Resume r = resumes.get(id);
				if (fits(p, r.getMoney(), r.getJobTime(), r.getSchooling()) && has(p.get("keyword"), r.getJobName(), r.getSkill(),
						r.getJobsort().getName(), r.getCity(), r.getDes(), r.getJobUser().getUser().getUserName()))
					list.add(row(r, published.get(id)));
			}
			return page(list, p);
		}
		case "jobPositionController/saveJobPosition.do": {
			Resume r = ownResume(p, "resumeId");
			if (r == null)
				return "简历不存在";
			JobPosition j = first(r.getPositionList(), x -> x.getPositionId() == intParam(p, "positionId"));
			if (j == null) {
				j = new JobPosition();
				j.setPositionId(++seq);
				r.getPositionList().add(j);
			}
			j.setCompany(p.get("company"));
			j.setPosition(p.get("position"));
			j.setTime(p.get("time"));
			j.setDes(p.get("des"));
			return json(j);
		}
		case "jobPositionController/delete.do": {
			Resume r = ownResume(p, null);
			return r != null && r.getPositionList().removeIf(x -> x.getPositionId() == intParam(p, "positionId")) ? "success" : "该工作经历不存在";
		}
		case "educationController/saveEducation.do": {
			Resume r = ownResume(p, "resumeId");
			if (r == null)
				return "简历不存在";
			Education e = first(r.getEducationList(), x -> x.getEducationId() == intParam(p, "educationId"));
			if (e == null) {
				e = new Education();
				e.setEducationId(++seq);
				r.getEducationList().add(e);
			}
			e.setSchool(p.get("school"));
			e.setProfession(p.get("profession"));
			e.setTime(p.get("time"));
			e.setDes(p.get("des"));
			return json(e);
		}
		case "educationController/delete.do": {
			Resume r = ownResume(p, null);
			return r != null && r.getEducationList().removeIf(x -> x.getEducationId() == intParam(p, "educationId")) ? "success" : "该教育经历不存在";
		}
		case "jobController/save.do": {
			RecruitUser r = recruitUsers.get(intParam(p, "recruitId"));
			Jobs j = p.containsKey("jobsId") ? jobs.get(intParam(p, "jobsId")) : new Jobs();
			if (r == null)
				return "请先完善个人资料";
			if (j == null)
				return "职位不存在";
			if (j.getJobsId() == 0) {
				j.setJobsId(++seq);
				j.setCreateDate(now());
				j.setRecruitUser(r);
				jobs.put(j.getJobsId(), j);
			}
			j.setJobsort(jobsort(intParam(p, "business"), p.get("businessName")));
			j.setJobName(p.get("jobName"));
			j.setSkill(p.get("skill"));
			j.setSchooling(p.get("schooling"));
			j.setJobTime(p.get("jobTime"));
			j.setMoney(p.get("money"));
			j.setJobtype(p.get("jobtype"));
			j.setJobCity(p.get("jobCity"));
			j.setAddress(p.get("address"));
			j.setLongitude(p.get("longitude"));
			j.setLatitude(p.get("latitude"));
			j.setWelfare(p.get("welfare"));
			j.setDescription(p.get("describe"));
			return job(j);
		}
		case "jobController/findJobs.do": {
			double[] at = point(p.get("longitude"), p.get("latitude"));
			return page(reversed(jobs.values()).stream()
					.filter(j -> j.getOverdue() == 0 && fits(p, j.getMoney(), j.getJobTime(), j.getSchooling())
							&& has(p.get("keyword"), j.getJobName(), j.getSkill(), j.getJobsort().getName(), j.getRecruitUser().getCompany(),
									j.getJobCity(), j.getAddress()))
					.sorted(Comparator.comparingDouble(j -> far(at, j))).map(j -> row(j)).toList(), p);
		}
		case "jobController/findJobsById.do": {
			Jobs j = jobs.get(intParam(p, "jobsId"));
			return j == null ? null : job(j);
		}
		case "jobController/findJobsByUserId.do":
			return list(reversed(jobs.values()).stream().filter(j -> j.getRecruitUser().getUser().getUserId() == uid).map(j -> row(j)).toList());
		case "jobController/findAskJob.do": {
			// 该招聘者未过期的职位中与求职者职位名最接近的一个
			String name = String.valueOf(p.get("jobName"));
			return reversed(jobs.values()).stream().filter(j -> j.getOverdue() == 0 && j.getRecruitUser().getRecruitId() == intParam(p, "recruitId"))
					.min(Comparator.comparingLong(j -> name.equals(j.getJobName()) ? Long.MIN_VALUE : -name.chars().filter(c -> j.getJobName().indexOf(c) >= 0).count()))
					.map(this::job).orElse(null);
		}
		case "jobController/updateOverdue.do": {
			Jobs j = jobs.get(intParam(p, "jobsId"));
			if (j == null)
				return "职位不存在";
			j.setOverdue(intParam(p, "type") == 1 ? 1 : 0);
			return "success";
		}
		case "collJobsController/save.do": {
			Jobs j = jobs.get(intParam(p, "jobsId"));
			JobUser u = jobUsers.get(intParam(p, "jobUserId"));
			if (j == null || u == null)
				return "职位不存在";
			if (collect(collJobs, uid, j.getJobsId()))
				note(recruitNews, j.getRecruitUser().getRecruitId(), u.getJobUserId(), "coll", "收藏了您发布的职位：" + j.getJobName());
			return "success";
		}
		case "collJobsController/delete.do":
			return collJobs.removeIf(c -> c.userId() == uid && c.id() == intParam(p, "jobsId")) ? "success" : "您还未收藏该职位";
		case "collJobsController/findCollJobs.do":
			return page(reversed(collJobs).stream().filter(c -> c.userId() == uid).map(c -> row(jobs.get(c.id()))).toList(), p);
		case "collResumeController/save.do": {
			Resume r = resumes.get(intParam(p, "resumeId"));
			RecruitUser rec = recruitUsers.get(intParam(p, "recruitUserId"));
			if (r == null || rec == null)
				return "简历不存在";
			if (collect(collResumes, uid, r.getResumeId()))
				note(jobNews, r.getJobUser().getJobUserId(), rec.getRecruitId(), "coll", "收藏了您的简历");
			return "success";
		}
		case "collResumeController/delete.do":
			return collResumes.removeIf(c -> c.userId() == uid && c.id() == intParam(p, "resumeId")) ? "success" : "您还未收藏该简历";
		case "collResumeController/findCollResume.do":
			return page(reversed(collResumes).stream().filter(c -> c.userId() == uid).map(c -> row(resumes.get(c.id()), c.date())).toList(), p);
		case "resumeNewsController/save.do": {
			RecruitUser rec = recruitUsers.get(intParam(p, "recruitUserId"));
			JobUser u = jobUsers.get(intParam(p, "jobUserId"));
			if (rec == null || u == null)
				return null;
			note(jobNews, u.getJobUserId(), rec.getRecruitId(), "look", "查看了您的简历");
			return "success";
		}
		case "recruitNewsController/save.do": {
			Jobs j = jobs.get(intParam(p, "jobsId"));
			JobUser u = jobUsers.get(intParam(p, "jobUserId"));
			if (j == null || u == null)
				return null;
			j.setLookNum(j.getLookNum() + 1);
			note(recruitNews, j.getRecruitUser().getRecruitId(), u.getJobUserId(), "look", "查看了您发布的职位：" + j.getJobName());
			return "success";
		}
		case "resumeNewsController/findJobNews.do":
			return page(reversed(jobNews).stream().filter(n -> n.to() == intParam(p, "jobUserId")).map(n -> {
				RecruitUser r = recruitUsers.get(n.from());
				JobNewsModel m = new JobNewsModel();
				m.setRecruitId(n.from());
				m.setUserName(r.getUser().getUserName());
				m.setCompany(r.getCompany());
				m.setUserPic(r.getUserPic());
				m.setContent(n.content());
				m.setType(n.type());
				m.setCreateDate(n.date());
				return m;
			}).toList(), p);
		case "recruitNewsController/findRecruitNews.do":
			return page(reversed(recruitNews).stream().filter(n -> n.to() == intParam(p, "recruitId")).map(n -> {
				JobUser u = jobUsers.get(n.from());
				RecruitNewsModel m = new RecruitNewsModel();
				m.setJobUserId(n.from());
				m.setUserName(u.getUser().getUserName());
				m.setUserSex(u.getUserSex());
				m.setBirdthDay(u.getBirthDay());
				m.setUserPic(u.getUserPic());
				m.setContent(n.content());
				m.setType(n.type());
				m.setCreateDate(n.date());
				return m;
			}).toList(), p);
		default:
			throw new NoSuchElementException(path);
		}
	}

	private String saveJobUser(int uid, Map<String, String> p) {
		if (!users.containsKey(uid))
			return null;
		JobUser u = first(jobUsers.values(), x -> x.getUser().getUserId() == uid);
		if (u == null) {
			u = new JobUser();
			u.setJobUserId(++seq);
			u.setUser(pub(users.get(uid)));
			jobUsers.put(u.getJobUserId(), u);
		}
		u.setUserSex(p.getOrDefault("userSex", u.getUserSex()));
		u.setBirthDay(p.getOrDefault("birthDay", u.getBirthDay()));
		u.setEmail(p.getOrDefault("email", u.getEmail()));
		u.setAddress(p.getOrDefault("address", u.getAddress()));
		u.setUserPic(pic(p.get("userPic"), u.getUserPic()));
		return json(u);
	}

	private String saveRecruitUser(int uid, Map<String, String> p) {
		if (!users.containsKey(uid))
			return null;
		RecruitUser r = first(recruitUsers.values(), x -> x.getUser().getUserId() == uid);
		if (r == null) {
			r = new RecruitUser();
			r.setRecruitId(++seq);
			r.setUser(pub(users.get(uid)));
			// 表单中的空值不会传到这里，新资料的文字项存为空串
			r.setCompany("");
			r.setSize("");
			r.setEmail("");
			recruitUsers.put(r.getRecruitId(), r);
		}
		r.setCompany(p.getOrDefault("company", r.getCompany()));
		r.setSize(p.getOrDefault("size", r.getSize()));
		r.setEmail(p.getOrDefault("email", r.getEmail()));
		r.setUserPic(pic(p.get("userPic"), r.getUserPic()));
		return json(r);
	}

	/** 请求中的简历（无 key 时按 jobUserId 找），须属于 jobUserId */
	private Resume ownResume(Map<String, String> p, String key) {
		int owner = intParam(p, "jobUserId");
		Resume r = key == null ? first(resumes.values(), x -> x.getJobUser().getJobUserId() == owner) : resumes.get(intParam(p, key));
		return r == null || r.getJobUser().getJobUserId() != owner ? null : r;
	}

	private String resume(Resume r) {
		r.setCollResumeList(collResumes.stream().filter(c -> c.id() == r.getResumeId()).map(c -> {
			CollResume x = new CollResume();
			x.setUserId(c.userId());
			return x;
		}).toList());
		return json(r);
	}

	private String job(Jobs j) {
		j.setCollJobList(collJobs.stream().filter(c -> c.id() == j.getJobsId()).map(c -> {
			CollJob x = new CollJob();
			x.setUserId(c.userId());
			return x;
		}).toList());
		return json(j);
	}

	private static ResumeModel row(Resume r, String date) {
		JobUser u = r.getJobUser();
		return new ResumeModel(r.getResumeId(), r.getJobName(), r.getMoney(), r.getCity(), r.getJobTime(), r.getSchooling(), u.getUser().getUserName(),
				u.getUserSex(), u.getUserPic(), u.getEmail(), date, String.valueOf(u.getJobUserId()));
	}

	private static JobsModel row(Jobs j) {
		RecruitUser r = j.getRecruitUser();
		return new JobsModel(j.getJobsId(), j.getJobName(), j.getMoney(), j.getJobCity(), j.getJobTime(), j.getSchooling(), r.getUser().getUserName(),
				r.getCompany(), r.getUserPic(), j.getAddress(), j.getLongitude(), j.getLatitude(), j.getLookNum());
	}

	private static Jobsort toJobsort(JsonNode n) {
		Jobsort s = new Jobsort();
		s.setJobsort_id(n.get("jobsort_id").asInt());
		s.setName(n.get("name").asText());
		s.setSkill(n.path("skill").textValue());
		return s;
	}

	/** 种子中的二级行业；不在种子中时用请求给的名称 */
	private Jobsort jobsort(int id, String name) {
		for (JsonNode top : seed.get("jobsort"))
			for (JsonNode c : top.get("children"))
				if (c.get("jobsort_id").asInt() == id)
					return toJobsort(c);
		Jobsort s = new Jobsort();
		s.setJobsort_id(id);
		s.setName(name);
		return s;
	}

	/** 筛选值为空或为“不限”时不筛选；值为“不限”的条目符合任何筛选 */
	private boolean fits(Map<String, String> p, String money, String jobTime, String schooling) {
		return fit(p.get("money"), money, "3") && fit(p.get("jobTime"), jobTime, "1") && fit(p.get("schooling"), schooling, "2");
	}

	private boolean fit(String want, String have, String type) {
		String any = seed.get("parameter").get(type).get(0).asText();
		return want == null || want.equals(any) || want.equals(have) || any.equals(have);
	}

	private static boolean has(String keyword, String... fields) {
		if (keyword == null)
			return true;
		for (String f : fields)
			if (f != null && f.toLowerCase().contains(keyword.toLowerCase()))
				return true;
		return false;
	}

	private static double[] point(String lon, String lat) {
		try {
			return new double[] { Double.parseDouble(lon), Double.parseDouble(lat) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 离请求位置的远近（无位置时为 0，保持原顺序） */
	private static double far(double[] at, Jobs j) {
		double[] b = point(j.getLongitude(), j.getLatitude());
		if (at == null)
			return 0;
		return b == null ? Double.MAX_VALUE : Math.hypot((at[0] - b[0]) * Math.cos(Math.toRadians(at[1])), at[1] - b[1]);
	}

	private boolean collect(List<Coll> colls, int userId, int id) {
		if (colls.stream().anyMatch(c -> c.userId() == userId && c.id() == id))
			return false;
		return colls.add(new Coll(userId, id, now()));
	}

	/** 新消息；同样的旧消息被它取代 */
	private void note(List<Note> notes, int to, int from, String type, String content) {
		notes.removeIf(n -> n.to() == to && n.from() == from && n.type().equals(type) && n.content().equals(content));
		notes.add(new Note(to, from, type, content, now()));
	}

	/** 存下 Base64 图片，返回其地址；已是地址的原样保留 */
	private String pic(String img, String old) {
		return img == null ? old : img.startsWith("http") ? img : store(img);
	}

	private String store(String base64) {
		pics.add(Base64.getMimeDecoder().decode(base64));
		return getUrl() + "/upload/" + pics.size() + ".jpg";
	}

	private static User pub(User u) {
		User c = new User();
		c.setUserId(u.getUserId());
		c.setUserName(u.getUserName());
		c.setPhoneNumber(u.getPhoneNumber());
		return c;
	}

	private User byPhone(String phone) {
		return first(users.values(), u -> u.getPhoneNumber().equals(phone));
	}

	private String page(List<?> list, Map<String, String> p) {
		int from = (Math.max(intParam(p, "page"), 1) - 1) * SIZE;
		return from >= list.size() ? null : json(list.subList(from, Math.min(from + SIZE, list.size())));
	}

	private String list(List<?> list) {
		return list.isEmpty() ? null : json(list);
	}

	private String json(Object o) {
		try {
			return o == null ? null : mapper.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			throw new UncheckedIOException(e);
		}
	}

	private String now() {
		return format.format(new Date());
	}

	private static int intParam(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static <T> T first(Collection<T> c, Predicate<T> test) {
		return c.stream().filter(test).findFirst().orElse(null);
	}

	private static <T> List<T> reversed(Collection<T> c) {
		List<T> list = new ArrayList<>(c);
		Collections.reverse(list);
		return list;
	}
}
